/*
 * Building row type on AbstractTable: public fields, plus an empty constructor for setting fields
 * later and one that sets all six at once.
 */
package net.selbeza.santo.data.db;

import net.selbeza.santo.framework.db.AbstractTable;

public class Building extends AbstractTable{
	public int id;
	public String name;
	public String typeName;
	public int iconIndex;
	public int experience;
	public int location;
	
	/**
	 * The lowercase typename and iconindex arguments are stored in typeName and iconIndex.
	 */
	public Building (int id, String name, String typename, int iconindex, int experience, int location) {
		this.id = id;
		this.name = name;
		this.typeName = typename;
		this.iconIndex = iconindex;
		this.experience = experience;
		this.location = location;
	}
	
	public Building () {
		
	}
}
