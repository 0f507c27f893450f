package net.selbeza.santo.data.json;

/**
 * Single field distributeName, null until assigned.
 */
public class MapsNamePrefix {
	public String distributeName;
}
