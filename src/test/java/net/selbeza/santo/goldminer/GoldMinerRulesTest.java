/*
 * Tests two rules without starting the game. The experience award depends on how many multiples of
 * moneyNeed the score reaches, and the item sync encodes each item as a two-digit count. Before
 * each test, the data module is initialised with a bare activity and the configuration is loaded.
 */
package net.selbeza.santo.goldminer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;

import net.selbeza.santo.GameDriver;
import net.selbeza.santo.data.db.BackPack;
import net.selbeza.santo.framework.DataModule;
import net.selbeza.santo.logic.manager.BackPackManager;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.logic.serverapi.UserAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules the gold miner's result rests on, without starting the game. */
@RunWith(RobolectricTestRunner.class)
public class GoldMinerRulesTest {
    @Before
    public void load() {
        // A plain Activity is enough here, so MainActivity and its game start never run.
        DataModule.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        GameConfigureMgr.getInstance().LoadConfigure();
    }

    @Test
    public void experienceComesFromTheScoreMultipleOfMoneyNeed() {
        GameConfigureMgr c = GameConfigureMgr.getInstance();
        // The steps shown: below 1 gives 0, from 1 to under 1.5 gives 1, from 1.5 to under 2 gives
        // 2, and 2 or more gives 3.
        assertEquals(0, c.getExperience(0.99f));
        assertEquals(1, c.getExperience(1f));
        assertEquals(1, c.getExperience(1.49f));
        assertEquals(2, c.getExperience(1.5f));
        assertEquals(3, c.getExperience(2f));
        assertEquals(3, c.getExperience(7f));
    }

    static BackPack item(int id, int count) {
        BackPack b = new BackPack();
        b.id = id;
        b.count = count;
        return b;
    }

    @Test
    public void itemSyncSendsTwoDigitsPerItemIdCappedAt99() throws Exception {
        // Local game server on port 30021, the port GameDriver.server queries; it is stopped in
        // finally even if an assertion fails.
        HttpServer s = server.GameServer.start(30021, 2);
        try {
            String nick = UserAPI.guestRegister();
            // userLogin returns 1 on success; the sync below needs a logged-in guest.
            assertEquals(1, UserAPI.userLogin("", "", nick));
            ArrayList<BackPack> bag = new ArrayList<>();
            bag.add(item(2, 12));
            bag.add(item(1, 3));
            bag.add(item(16, 150));
            BackPackManager.getInstance().addItemList(bag);
            assertEquals(1, UserAPI.userItemsync());
            String items = GameDriver.server("/mars-demo/userlogin.action?email=&password=&nickname=" + nick).getJSONObject("data").getString("item");
            // Ids run from 1 with two digits each: id 1 gives 03, id 2 gives 12, ids 3 to 15 give
            // 00, and id 16's count of 150 is capped to 99.
            assertEquals("0312" + "00".repeat(13) + "99", items);
        } finally {
            s.stop(0);
        }
    }
}
