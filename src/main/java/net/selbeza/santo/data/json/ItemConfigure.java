/*
 * Describes one item: name, type, description and resource strings, an int price, several int
 * timing and speed values, and a float coin scale.
 */
package net.selbeza.santo.data.json;

public class ItemConfigure {
	public String name;
	public String type;
	public String description;
	public String resource;
	public int price;
	public int produceTime;
	public int hookSpeed;
	public int lastTime;
	public float coinScale;
}
