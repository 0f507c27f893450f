/*
 * Wraps a single public string field; nothing in the class sets or checks it.
 */
package net.selbeza.santo.data.json;

public class DistributionList {
	public String distributionlist;
}
