/*
 * Starts a local game server and boots the app at a set location, then checks a first start from
 * end to end. A guest is registered and logged in, and the main map shows its first venues. The
 * loop samples the visible venue count every 0.1 s and asserts it never grows by more than one
 * between samples, so the first five arrive one at a time. After that, the remaining venues must
 * join with name panels. Last, the server is asked directly to log in by the new nickname, to
 * confirm it holds the same id and coin.
 */
package net.selbeza.santo.main;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Node;
import net.selbeza.santo.GameDriver;
import net.selbeza.santo.data.db.User;
import net.selbeza.santo.logic.manager.UserManager;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    @Test
    public void freshAppRegistersGuestLogsInAndFillsTheMap() throws Exception {
        HttpServer s = server.GameServer.start(30021, 2);
        try {
            GameDriver g = new GameDriver();
            g.run(1).fix(39.9087, 116.3975);
            // the first five venues appear one at a time (from when the loading thread builds the map)
            int shown = 0;
            // At most 300 steps of 0.1 s, which is 30 s of game time; the loop stops once five
            // venues are visible and the scene is MainScene.
            for (int i = 0; i < 300 && !(shown == 5 && g.sceneName().equals("MainScene")); i++) {
                // Until the tile map node exists, Seed.map() is null, so the count is taken as
                // zero.
                int now = Seed.map() == null ? 0 : Seed.venues(true).size();
                // A jump such as 2 to 4 within one 0.1 s step fails with both counts in the
                // message.
                assertTrue("venues " + shown + " -> " + now, now - shown <= 1);
                shown = now;
                g.run(0.1);
            }
            assertEquals("MainScene", g.sceneName());
            assertEquals("登陆成功", g.toast());
            User u = UserManager.getInstance().getUser();
            assertEquals(String.valueOf(u.stamina), ((AtlasLabel) g.find("dummy_number_stamina")).getText());
            assertEquals(String.valueOf(u.coin), ((AtlasLabel) g.find("label_coin")).getText());
            assertEquals(5, shown);
            assertEquals(5, Seed.venues(false).size());
            List<Node> first = Seed.venues(true);
            for (Node v : first) assertTrue(Seed.hasPanel(v));
            // 20 s after the map shows, the venues around the fix join them
            for (int i = 0; i < 100 && Seed.venues(false).size() == 5; i++) g.run(0.25);
            int all = Seed.venues(false).size();
            assertTrue(all > 5);
            // New nodes can exist before they are visible, so this waits up to 30 s more for every
            // one of them to show.
            for (int i = 0; i < 120 && Seed.venues(true).size() < all; i++) g.run(0.25);
            assertEquals(all, Seed.venues(true).size());
            // Venues from the first batch were checked above; each later one needs a panel of its
            // own.
            for (Node v : Seed.venues(true)) assertTrue(first.contains(v) || Seed.hasPanel(v));
            // the server holds the guest this start made
            JSONObject login = GameDriver.server("/mars-demo/userlogin.action?email=&password=&nickname=" + u.nickName);
            assertEquals(200, login.getInt("status"));
            assertEquals(u.id, login.getJSONObject("data").getInt("id"));
            assertEquals(u.coin, login.getJSONObject("data").getInt("coin"));
        } finally {
            s.stop(0);
        }
    }
}
