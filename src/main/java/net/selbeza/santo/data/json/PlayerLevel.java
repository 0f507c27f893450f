/*
 * Pairs an int level with an int strength value.
 */
package net.selbeza.santo.data.json;

public class PlayerLevel {
	public int level;
	public int strength;
}
