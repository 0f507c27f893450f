package net.selbeza.santo.data.json;

/**
 * Pairs a level with its strength; both start at 0.
 */
public class PlayerLevel {
	public int level;
	public int strength;
}
