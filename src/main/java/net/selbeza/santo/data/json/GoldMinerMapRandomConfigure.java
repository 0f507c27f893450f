/*
 * Holds a two-dimensional int array and a string prefix; the field names repeat type names.
 */
package net.selbeza.santo.data.json;

public class GoldMinerMapRandomConfigure {
	public int[][] GoldMinerMapRandomConfigure;
	public String MapsNamePrefix;
}
