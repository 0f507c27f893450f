package net.selbeza.santo.data.json;

/**
 * Plain holder; divided and ratio start at 0, tex null.
 */
public class Animate {
	public String tex;
	public boolean isVertical;
	public int divided;
	public float ratio;
}
