/*
 * Mutable public-field record of one message: player id, restore text, content and time.
 */
package net.selbeza.santo.view.model;

public class MessageEntry {

	public int palyerId;
	public String restore;
	public String content;
	public String time;

}
