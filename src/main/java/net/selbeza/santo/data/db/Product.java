/*
 * Product row on AbstractTable: id, venue, item name, need time and start time, all set directly.
 */
package net.selbeza.santo.data.db;

import net.selbeza.santo.framework.db.AbstractTable;

public class Product extends AbstractTable {
	public int id;
	public int venue;
	public String itemName;
	public int needTime;
	public int startTime;
}
