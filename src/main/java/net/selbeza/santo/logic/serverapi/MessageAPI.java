/*
 * Venue message and letter calls. Each method reads the saved user from UserManager for its id and
 * sends it in the query string. Each returns a ServerAPIStatusCode value. The two search methods
 * also append parsed entries to the caller's list.
 */
package net.selbeza.santo.logic.serverapi;

import android.util.Log;

import java.net.URLEncoder;
import java.util.List;

import net.selbeza.santo.data.db.User;
import net.selbeza.santo.data.server.LettersReceive;
import net.selbeza.santo.data.server.VenueMessage;
import net.selbeza.santo.framework.util.ResolveResource;
import net.selbeza.santo.logic.manager.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAPI extends AbstractHttpRequest {
	/**
	 * Appends only on ST_OK. A missing or non-array "data" raises JSONException and gives
	 * ST_JSON_ERROR. Parsing finishes before addAll, so the list is unchanged on that path, and
	 * earlier entries are kept either way.
	 */
	public static int venueMessageSearch(String venueId,List<VenueMessage> list){
		// Needs a logged-in user: id and token are read with no null check.
		User user = UserManager.getInstance().getUser();
		JSONObject jsonRet = HttpGet(HttpAddress.VENUE_MESSAGE_SEARCH_URL,
				"uid=" + user.id + "&token=" + user.token + "&vid=" + venueId);
		int ret = getStatus(jsonRet);
		if (ret == ServerAPIStatusCode.ST_OK){
			try {
				list.addAll(ResolveResource.parserJsonArray2ArrayList(VenueMessage.class, 
						jsonRet.getJSONArray("data")));
			} catch (JSONException e) {
				e.printStackTrace();
				ret = ServerAPIStatusCode.ST_JSON_ERROR;
			}
		}
		return ret;
	}
	
	public static int venueMessageAdd(int venueId, String note) {
		User user = UserManager.getInstance().getUser();
		JSONObject jsonRet = HttpGet(HttpAddress.VENUE_MESSAGE_ADD_URL,
				"uid=" + user.id + "&note=" + URLEncoder.encode(String.valueOf(note)) + "&vid=" + venueId);
		return getStatus(jsonRet);
	}
	
	public static int letterSend(int receiverId, String note) {
		User user = UserManager.getInstance().getUser();
		JSONObject jsonRet = HttpGet(HttpAddress.LETTER_SEND_URL,
				"uid=" + user.id + "&rid=" + receiverId + "&note=" + URLEncoder.encode(String.valueOf(note)));
		// The logged note is unencoded, so this line can differ from the URL actually requested.
		Log.w("letterSend", HttpAddress.LETTER_SEND_URL + "uid=" + user.id + "&rid=" + receiverId + "&note=" + note);
		return getStatus(jsonRet);
	}
	
	/**
	 * Same flow as venueMessageSearch, but the query carries only the uid, with no token.
	 */
	public static int letterSearch(List<LettersReceive> list) {
		User user = UserManager.getInstance().getUser();
		JSONObject jsonRet = HttpGet(HttpAddress.LETTER_SEARCH_URL,
				"uid=" + user.id);
		Log.w("letterSearch", HttpAddress.LETTER_SEARCH_URL + "uid=" + user.id);
		int ret = getStatus(jsonRet);
		if (ret == ServerAPIStatusCode.ST_OK){
			try {
				list.addAll(ResolveResource.parserJsonArray2ArrayList(LettersReceive.class, 
						jsonRet.getJSONArray("data")));
			} catch (JSONException e) {
				e.printStackTrace();
				ret = ServerAPIStatusCode.ST_JSON_ERROR;
			}
		}
		return ret;
	}
}
