/*
 * Runs a full refresh against the test server on port 30021. Before the game starts, a second
 * guest reports a searched place and claims venue 4 with score 5. The game then opens on the main
 * map with a fixed position, and a score of 7 is queued for venue 3. Tapping refresh spins a ring
 * until the work ends. The test then checks the 20 venues on the map, the single player marker
 * standing on a road tile, its name panel on touch, the uploaded score, and venue 4's owner synced
 * from the server.
 */
package net.selbeza.santo.refresh;

import static net.selbeza.santo.GameDriver.guest;
import static net.selbeza.santo.GameDriver.server;
import static net.selbeza.santo.refresh.Refresh.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.wiyun.engine.nodes.ActionManager;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.tmx.TMXLayer;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.selbeza.santo.GameDriver;
import net.selbeza.santo.framework.gui.AnimationEx;
import net.selbeza.santo.framework.gui.TMXMap;
import net.selbeza.santo.logic.PublicVenue;
import net.selbeza.santo.logic.TileDimension;
import net.selbeza.santo.logic.manager.GameDataManager;
import net.selbeza.santo.logic.manager.UserManager;
import net.selbeza.santo.logic.manager.VenueManager;
import net.selbeza.santo.view.scene.MainScene;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshButtonTest {
    @Test
    public void refreshAddsNearbyPlacesWithPlayersThereAndSyncsStoredVenues() throws Exception {
        // The finally block stops the server, so a failed assertion does not leave port 30021
        // bound for the next test.
        HttpServer s = server.GameServer.start(30021, 2);
        try {
            JSONObject other = guest();
            server("/demo/localvenuesearch.action?" + auth(other) + "&name=" + enc("东岳写字楼") + "&type=120201&ref=P0001");
            server("/mars-demo/userminesync.action?" + auth(other) + "&coin=0&exp=0&stamina=1&score=5&vid=4");
            // The position fix comes before the scene loads, so the map opens with a known
            // location.
            GameDriver g = new GameDriver().run(1).fix(39.9087, 116.3975);
            assertTrue(g.runUntilScene("MainScene", 30));
            VenueManager.getInstance().updataScore(3, 7);

            g.tap("main_refresh").run(0.5);
            Node ring = g.find("main_refresh_ring");
            // A running action on the ring node is how the test sees that it spins.
            assertTrue(ActionManager.getInstance().getRunningActionCount(ring) > 0);
            g.fix(39.9087, 116.3975);
            // Polls up to 32 steps of half a second, which is 16 s of game time, for the ring node
            // to be removed.
            for (int i = 0; i < 32 && g.find("main_refresh_ring") != null; i++) g.run(0.5);
            assertNull("ring stops when done", g.find("main_refresh_ring"));

            Map<TileDimension, PublicVenue> venues = venues();
            // 20 venues in all: the 15 listed below have ids above 20, so 5 have ids of 20 or
            // less.
            assertEquals(20, venues.size());
            Set<String> found = new TreeSet<>();
            for (PublicVenue v : venues.values())
                if (Integer.parseInt(v.getData().venueId) > 20) {
                    found.add(v.getData().name + ":" + v.getData().type);
                }
            assertEquals(new TreeSet<>(Set.of("东岳写字楼:office", "星河商场:store", "云阳便利店:store", "北辰大厦:office",
                    "华光商务楼:office", "青松百货:store", "远航工业大厦:factory", "和平公寓楼:apartment", "翠湖商店:store",
                    "明珠购物中心:store", "长安电器店:store", "春晓写字楼:office", "城南超市:store", "晨光商厦:store",
                    "东方文具店:store")), found);

            Map<TileDimension, AnimationEx> players = mgrMap("_playerMap");
            // One marker, for the other guest, whose nickname is also the first entry of the user
            // info list.
            assertEquals(1, players.size());
            assertEquals(other.getString("nickname"), GameDataManager.getInstance().getUserInfo().get(0).nickname);
            TileDimension cell = players.keySet().iterator().next();
            TMXLayer road = ((TMXMap) MainScene.getInstance().getChild("main_tile_map")).getTMXLayer("road");
            // A nonzero gid in the road layer means the marker's cell holds a road tile.
            assertNotEquals(0, road.getGidAt(cell.x, cell.y));
            Node panel = players.get(cell).getNode().getChild(1);
            assertFalse(panel.isVisible());
            // A touch at base coordinates (266, 200) makes child 1 of the marker's node visible.
            g.tapBase(266, 200);
            assertTrue("name panel shows on a touch", panel.isVisible());

            JSONArray rank = server("/demo/venueranksearch.query?" + auth(other) + "&vid=3").getJSONArray("data");
            assertEquals(UserManager.getInstance().getUser().id, rank.getJSONObject(0).getInt("id"));
            assertEquals(7, rank.getJSONObject(0).getInt("score"));
            // The local score for venue 3 is back to 0 once the server holds the 7 points.
            assertEquals("sent once", 0, VenueManager.getInstance().findVenueById(3).score);
            assertEquals(other.getString("nickname"), VenueManager.getInstance().findVenueById(4).owner);
        } finally {
            s.stop(0);
        }
    }
}
