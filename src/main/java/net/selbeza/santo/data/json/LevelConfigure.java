/*
 * Holds two ints, moneyNeed and strengthLimit, with no behavior.
 */
package net.selbeza.santo.data.json;

public class LevelConfigure {
	public int moneyNeed;
	public int strengthLimit;
}
