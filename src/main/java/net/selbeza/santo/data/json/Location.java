/*
 * Maps a string id to float x and y coordinates, with no validation.
 */
package net.selbeza.santo.data.json;

public class Location {
	public String id;
	public float x;
	public float y;
}
