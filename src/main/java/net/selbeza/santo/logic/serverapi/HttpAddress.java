/*
 * Endpoint addresses of the game server: each is the shared host prefix plus one action or query
 * path, ending in '?' so HttpGet can append a query string directly.
 */
package net.selbeza.santo.logic.serverapi;

public class HttpAddress {
	/**
	 * Every other constant is built from this prefix, so changing it moves all requests to another
	 * server.
	 */
	public static final String HOST_URL = "http://game.example:30021/mars-demo/";
	public static final String LAST_VERSION_URL = HOST_URL + "lastversionsearch.action?";
	public static final String USER_LOGIN_URL = HOST_URL + "userlogin.action?";
	public static final String USER_REGISTE_URL = HOST_URL + "userregister.action?";
	public static final String GUEST_REGISTE_URL = HOST_URL + "guestregister.action?";
	public static final String USER_MINESYNC_URL = HOST_URL + "userminesync.action?";
	public static final String USER_ITEMSYNC_URL = HOST_URL + "useritemsync.action?";
	
	/**
	 * Same address as USER_USERAREASYNC_URL below, which is the one userAreaSync uses.
	 */
	public static final String USER_AREASYNC_URL = HOST_URL + "userareasync.action?";
	public static final String VENUE_MESSAGE_SEARCH_URL = HOST_URL + "venuemessagesearch.query?";
	public static final String VENUE_MESSAGE_ADD_URL = HOST_URL + "venuemessageadd.action?";
	public static final String VENUE_RANK_SEARCH_URL = HOST_URL + "venueranksearch.query?";
	public static final String LETTER_SEND_URL = HOST_URL + "lettersend.action?";
	public static final String LETTER_SEARCH_URL = HOST_URL + "lettersearch.action?";
	/**
	 * Identical value to USER_AREASYNC_URL.
	 */
	public static final String USER_USERAREASYNC_URL = HOST_URL + "userareasync.action?";
	public static final String ALL_MY_VENUE_SEARCH_URL = HOST_URL + "venueinfosearch.query?";
	public static final String LOCALVENUE_SEARCH_URL = HOST_URL + "localvenuesearch.action?";
	public static final String USER_INFOUPDTE_URL = HOST_URL + "userinfoupdate.action?";
}
