package net.selbeza.santo.data.json;

import java.util.ArrayList;

public class MyVenueConfigure {
	public String type;
	public String subType;
	public int level;
	public ArrayList<String> unlockList;

	@Override
	public String toString() {
		// unlockList must be non-null here, or this throws NullPointerException; subType is left
		// out of the text.
		String text = "type=" + type + " level=" + String.valueOf(level) + " unlockList=" + unlockList.toString();
		return text;
	}
}
