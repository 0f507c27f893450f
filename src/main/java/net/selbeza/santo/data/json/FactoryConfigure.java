/*
 * Public-field holder for product names, a texture name and a supervisor count.
 */
package net.selbeza.santo.data.json;

public class FactoryConfigure {
	public String[] products;
	public String textureName;
	public int supervisorNeed;
}
