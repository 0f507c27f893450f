/*
 * Pairs a font name with a nested Color object; both stay null until assigned.
 */
package net.selbeza.santo.data.json;

public class Font {
	public String font;
	public Color color;
}
