/*
 * Holds int score and mass values with no behavior.
 */
package net.selbeza.santo.data.json;

public class OreConfigure {
	public int score;
	public int mass;
}
