/*
 * Lists product names plus an int price and an int upgrade price.
 */
package net.selbeza.santo.data.json;

public class HouseConfigure {

	public String[] products;
	public int price;
	public int upgradePrice;
}
