/*
 * Holds two rule tests that run no scenes. The first prepares a guest's state on the local server
 * through its sync endpoints, then logs in through UserAPI. It checks that the user, backpack and
 * building tables are filled from the reply, and that server statuses come back as the client's
 * return codes. The second loads the configuration tables and pins where the level bands begin and
 * end.
 */
package net.selbeza.santo.main;

import static org.junit.Assert.*;

import android.app.Activity;
import com.sun.net.httpserver.HttpServer;
import net.selbeza.santo.GameDriver;
import net.selbeza.santo.data.db.Building;
import net.selbeza.santo.data.db.User;
import net.selbeza.santo.framework.DataModule;
import net.selbeza.santo.logic.manager.BackPackManager;
import net.selbeza.santo.logic.manager.BuildingManager;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.logic.manager.UserManager;
import net.selbeza.santo.logic.serverapi.UserAPI;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {
    @Test
    public void serverStatusesMapToClientCodesAndLoginFillsTheTables() throws Exception {
        HttpServer s = server.GameServer.start(30021, 2);
        try {
            // With no GameDriver running, the data module is initialised from a bare Robolectric
            // activity.
            DataModule.getInstance().init(Robolectric.buildActivity(Activity.class).get());
            // server-side state of a guest: items, and a venue it owns after a score there
            JSONObject d = GameDriver.guest();
            String nick = d.getString("nickname");
            String auth = "uid=" + d.getInt("id") + "&token=" + d.getString("token");
            // The item string holds two digits per item, so half its length is the item count; a
            // 20-character string gives 10 items.
            int items = d.getString("item").length() / 2;
            // Item 1 gets 2 and item 2 gets 3, and zeros pad the rest so the string stays as long
            // as the server's.
            GameDriver.server("/mars-demo/useritemsync.action?" + auth + "&item=0203" + "00".repeat(items - 2));
            // A score of 10 at venue 3 gives the guest that venue, which the login then puts in
            // the building table with 10 experience.
            GameDriver.server("/mars-demo/userminesync.action?" + auth + "&coin=50&exp=35&stamina=4&score=10&vid=3");
            // 1 is the client's code for a successful login.
            assertEquals(1, UserAPI.userLogin("", "", nick));
            User u = UserManager.getInstance().getUser();
            assertEquals(d.getInt("id"), u.id);
            assertEquals(nick, u.nickName);
            assertEquals(50, u.coin);
            assertEquals(35, u.experience);
            assertEquals(4, u.stamina);
            assertEquals(0, u.outTime);
            assertEquals("0000", u.area);
            // The login hands out a new token, so the stored one differs from the guest's first.
            assertNotEquals(d.getString("token"), u.token);
            assertEquals(items, BackPackManager.getInstance().getAllItems().size());
            assertEquals(2, BackPackManager.getInstance().getItemById(1).count);
            assertEquals(3, BackPackManager.getInstance().getItemById(2).count);
            assertEquals(0, BackPackManager.getInstance().getItemById(3).count);
            Building b = BuildingManager.getInstance().getBuildingList().get(0);
            assertEquals(3, b.id);
            assertEquals(10, b.experience);
            // status codes: 52 no such user, 58 wrong password, 60 name taken, 57 stale token
            assertEquals(2, UserAPI.userLogin("", "", "nobody"));
            // Registers an email account for the logged-in user id; 1 is success.
            assertEquals(1, UserAPI.userRegister("a@b.c", "pw", "Ann", 2, u.id));
            // A wrong password (server 58) comes back as 4.
            assertEquals(4, UserAPI.userLogin("a@b.c", "bad", ""));
            // A second guest, made straight on the server, is then logged in through the API so
            // that the client holds its token.
            String other = GameDriver.server("/mars-demo/guestregister.action").getJSONObject("data").getString("nickname");
            assertEquals(1, UserAPI.userLogin("", "", other));
            // The same email again, now from the second guest, is refused as taken: 3.
            assertEquals(3, UserAPI.userRegister("a@b.c", "pw", "Bob", 1, UserManager.getInstance().getUser().id));
            // Logging this guest in once more on the server alone replaces its token, so the
            // client's token is stale and the area sync returns 4.
            GameDriver.server("/mars-demo/userlogin.action?email=&password=&nickname=" + other);
            assertEquals(4, UserAPI.userAreaSync());
            // The server is stopped inside the try, so the next calls meet a refused connection.
            s.stop(0);
            // no server: a connection error, and the version check lets the game go on
            assertEquals(200, UserAPI.userLogin("", "", other));
            // 2 is what getLastVersion returns when the server cannot be reached.
            assertEquals(2, UserAPI.getLastVersion());
        } finally {
            s.stop(0);
        }
    }

    @Test
    public void configTablesBandLevels() {
        DataModule.getInstance().init(Robolectric.buildActivity(Activity.class).get());
        GameConfigureMgr c = GameConfigureMgr.getInstance();
        // LoadConfigure returns true once the tables are read.
        assertTrue(c.LoadConfigure());
        // Venue levels go in bands of 100 points: 0 and 99 are level 1, 100 begins level 2, and a
        // very large score stops at level 10.
        assertEquals(1, c.getVenueLevel(0));
        assertEquals(1, c.getVenueLevel(99));
        assertEquals(2, c.getVenueLevel(100));
        assertEquals(10, c.getVenueLevel(99999));
        // Player level 2 begins at 10 experience, and 59 still falls in level 3; the top is again
        // 10.
        assertEquals(1, c.getPlayerLevel(9).level);
        assertEquals(2, c.getPlayerLevel(10).level);
        assertEquals(3, c.getPlayerLevel(59).level);
        assertEquals(10, c.getPlayerLevel(99999).level);
        // The experience that fills a level: 10 for level 1, 60 for level 3, and -1 for level 10,
        // which has no next level.
        assertEquals(10, c.getLevelFullExp(1));
        assertEquals(60, c.getLevelFullExp(3));
        assertEquals(-1, c.getLevelFullExp(10));
        // These values pin the edge between 1.49 and 1.5 and show that an input of 9 gives only 3.
        assertEquals(0, c.getExperience(0.5f));
        assertEquals(1, c.getExperience(1.49f));
        assertEquals(2, c.getExperience(1.5f));
        assertEquals(3, c.getExperience(9f));
        // Player status values come back as strings.
        assertEquals("10", c.getPlayerStatus("fullStamina"));
    }
}
