/*
 * List layout settings: an orientation flag, float width and height, an item layout name and int
 * spacing.
 */
package net.selbeza.santo.data.json;

public class ListAttribute {
	public boolean isVertical;
	public float width;
	public float height;
	public String itemLayout;
	public int itemSpacing;
}
