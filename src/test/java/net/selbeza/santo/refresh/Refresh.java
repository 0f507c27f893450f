/*
 * Helpers for the refresh tests. auth and enc build query strings the way a client sends them.
 * mgrMap reads one private map, chosen by field name, out of the public venue manager held by the
 * main scene's controller. It reaches both through GameDriver.field.
 */
package net.selbeza.santo.refresh;

import java.net.URLEncoder;
import java.util.Map;

import net.selbeza.santo.GameDriver;
import net.selbeza.santo.logic.PublicVenue;
import net.selbeza.santo.logic.TileDimension;
import net.selbeza.santo.view.scene.MainScene;

import org.json.JSONObject;

/** Shared bits of the refresh tests: server calls as a client makes them, and the map's venues. */
final class Refresh {
    /**
     * Expects an integer "id" and a string "token" in the login JSON. The result has no leading
     * '&', so callers append it right after '?'.
     */
    static String auth(JSONObject u) throws Exception {
        return "uid=" + u.getInt("id") + "&token=" + u.getString("token");
    }

    /**
     * Needed for non-ASCII venue names, which are sent as UTF-8 percent-escapes.
     */
    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /**
     * The cast does not check the value type T, so a wrong T fails only later, when a value is
     * read as that type.
     */
    @SuppressWarnings("unchecked")
    static <T> Map<TileDimension, T> mgrMap(String field) throws Exception {
        Object mgr = GameDriver.field(MainScene.getInstance().getController(), "_publicVenueMgr");
        return (Map<TileDimension, T>) GameDriver.field(mgr, field);
    }

    static Map<TileDimension, PublicVenue> venues() throws Exception {
        return mgrMap("_venueMap");
    }
}
