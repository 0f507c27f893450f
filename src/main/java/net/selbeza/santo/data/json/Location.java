package net.selbeza.santo.data.json;

/**
 * id is a String here, unlike the int ids in the db classes.
 */
public class Location {
	public String id;
	public float x;
	public float y;
}
