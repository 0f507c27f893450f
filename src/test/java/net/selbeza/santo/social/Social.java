package net.selbeza.santo.social;

import static org.junit.Assert.assertEquals;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYRect;

import java.net.URLEncoder;

import net.selbeza.santo.GameDriver;
import net.selbeza.santo.framework.gui.SpriteWithPixelInfo;
import net.selbeza.santo.view.scene.MainScene;

import org.json.JSONObject;

/** Shared steps of the social tests: a client's calls to the server stand-in, the main map, a venue tap. */
class Social {
    static JSONObject get(String path) throws Exception {
        JSONObject o = GameDriver.server("/" + path);
        if (o.getInt("status") != 200) throw new AssertionError(path + " -> " + o);
        return o;
    }

    /** A second user as its client makes it: guest, then email and password; returns its login data. */
    static JSONObject user(String nick, String email, String password) throws Exception {
        password = URLEncoder.encode(password, "UTF-8");
        int id = GameDriver.guest().getInt("id");
        get("mars-demo/userregister.action?email=" + email + "&password=" + password + "&nickname=" + nick + "&avatar=3&uid=" + id);
        return get("mars-demo/userlogin.action?email=" + email + "&password=" + password + "&nickname=").getJSONObject("data");
    }

    /** A fresh game run to the main map. */
    static GameDriver start() {
        GameDriver game = new GameDriver().run(1).fix(39.9087, 116.3975);
        assertEquals(true, game.runUntilScene("MainScene", 40));
        return game;
    }

    /** Taps a venue in view on the main map (five appear one by one, the rest 20 s later); returns its id. */
    static String selectVenue(GameDriver game) {
        Node v = null;
        for (int i = 0; i < 60 && v == null; i++) v = venue(game.run(0.5) != null ? MainScene.getInstance().getScene() : null);
        if (v == null) throw new AssertionError("no venue in view");
        game.run(0.7).tap(v);
        return MainScene.getInstance().getController().selectedVenue.getVenueId();
    }

    private static Node venue(Node n) {
        for (Node c : n.getChildren()) {
            if (!c.isVisible()) continue;
            if (c instanceof SpriteWithPixelInfo) {
                WYRect b = c.getBoundingBoxRelativeToWorld();
                float x = b.origin.x + b.size.width / 2, y = b.origin.y + b.size.height / 2;
                if (x > 50 && y > 70 && x < Director.getInstance().getWindowSize().width - 10 && y < Director.getInstance().getWindowSize().height - 70) return c;
            }
            Node d = venue(c);
            if (d != null) return d;
        }
        return null;
    }

    static String text(Node n) {
        return n instanceof Label ? ((Label) n).getText() : ((AtlasLabel) n).getText();
    }
}
