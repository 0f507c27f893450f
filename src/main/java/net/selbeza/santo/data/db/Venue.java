/*
 * Venue row type on AbstractTable, either built empty or filled by the seven-argument constructor.
 */
package net.selbeza.santo.data.db;

import net.selbeza.santo.framework.db.AbstractTable;

public class Venue extends AbstractTable {
	public int id;
	public int score;
	public String name;
	public String typeName;
	public int iconIndex;
	public int experience;
	public String owner;

	public Venue() {

	}

	/**
	 * Score is the last parameter but the second field, so callers must follow this parameter
	 * order, not the field order.
	 */
	public Venue(int id, String name, String typename, int iconIndex, int experience, String owner, int score) {
		this.id = id;
		this.score = score;
		this.name = name;
		this.typeName = typename;
		this.iconIndex = iconIndex;
		this.experience = experience;
		this.owner = owner;
	}
}
