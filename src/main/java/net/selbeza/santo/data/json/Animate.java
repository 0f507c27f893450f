/*
 * Public-field holder for a texture name, an orientation flag, a division count and a ratio; no
 * behavior.
 */
package net.selbeza.santo.data.json;

public class Animate {
	public String tex;
	public boolean isVertical;
	public int divided;
	public float ratio;
}
