package net.selbeza.santo.refresh;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.selbeza.santo.logic.PublicVenue;
import net.selbeza.santo.logic.TileDimension;
import net.selbeza.santo.view.scene.MainScene;

import org.json.JSONObject;

/** Shared bits of the refresh tests: server calls as a client makes them, and the map's venues. */
final class Refresh {
    static JSONObject get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:30021" + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A guest logged in: its login data (id, token, nickname). */
    static JSONObject guest() throws Exception {
        String nick = get("/mars-demo/guestregister.action").getJSONObject("data").getString("nickname");
        return get("/mars-demo/userlogin.action?email=&password=&nickname=" + nick).getJSONObject("data");
    }

    static String auth(JSONObject u) throws Exception {
        return "uid=" + u.getInt("id") + "&token=" + u.getString("token");
    }

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    @SuppressWarnings("unchecked")
    static <T> Map<TileDimension, T> mgrMap(String field) throws Exception {
        Object mgr = field(MainScene.getInstance().getController(), "_publicVenueMgr");
        return (Map<TileDimension, T>) field(mgr, field);
    }

    static Map<TileDimension, PublicVenue> venues() throws Exception {
        return mgrMap("_venueMap");
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
