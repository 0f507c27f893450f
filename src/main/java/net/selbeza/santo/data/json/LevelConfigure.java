package net.selbeza.santo.data.json;

/**
 * Both limits start at 0 and carry no range check.
 */
public class LevelConfigure {
	public int moneyNeed;
	public int strengthLimit;
}
