/*
 * Holds one int array of color components; nothing here checks its length or range.
 */
package net.selbeza.santo.data.json;

public class Color {
	/** RGBA */
	public int[] rgba;
}
