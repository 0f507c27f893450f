/*
 * Read-only contract exposing a venue's id, texture name and type.
 */
package net.selbeza.santo.view.model;

public interface IPublicVenue {

	abstract public String getId();

	abstract public String getTextureName();

	abstract public String getType();
}
