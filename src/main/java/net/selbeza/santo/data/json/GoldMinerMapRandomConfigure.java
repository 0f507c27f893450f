package net.selbeza.santo.data.json;

/**
 * The array field shares the class's own name; rows may differ in length.
 */
public class GoldMinerMapRandomConfigure {
	public int[][] GoldMinerMapRandomConfigure;
	public String MapsNamePrefix;
}
