package net.selbeza.santo.data.json;

/**
 * Single holder field; distributionlist is all lowercase, unlike the class name.
 */
public class DistributionList {
	public String distributionlist;
}
