/*
 * Public-field holder for a venue type, subtype, level and unlock list.
 */
package net.selbeza.santo.data.json;

import java.util.ArrayList;

public class MyVenueConfigure {
	public String type;
	public String subType;
	public int level;
	public ArrayList<String> unlockList;

	/**
	 * unlockList must be non-null, since toString is called on it; subType is not included in the
	 * output.
	 */
	@Override
	public String toString() {
		return "type=" + type + " level=" + level + " unlockList=" + unlockList.toString();
	}
}
