/*
 * Wraps one string field, distributeName, with no behavior.
 */
package net.selbeza.santo.data.json;

public class MapsNamePrefix {
	public String distributeName;
}
