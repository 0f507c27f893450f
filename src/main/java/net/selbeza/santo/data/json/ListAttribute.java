package net.selbeza.santo.data.json;

/**
 * width and height are floats while itemSpacing is an int.
 */
public class ListAttribute {
	public boolean isVertical;
	public float width;
	public float height;
	public String itemLayout;
	public int itemSpacing;
}
