/*
 * Row type with an int id and an int count on AbstractTable, adding no behavior of its own.
 */
package net.selbeza.santo.data.db;

import net.selbeza.santo.framework.db.AbstractTable;

public class BackPack extends AbstractTable {
	public int id;
	public int count;
}
