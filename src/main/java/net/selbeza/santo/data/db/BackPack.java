package net.selbeza.santo.data.db;

import net.selbeza.santo.framework.db.AbstractTable;

/**
 * No constructor is declared, so id and count start at 0.
 */
public class BackPack extends AbstractTable {
	public int id;
	public int count;
}
