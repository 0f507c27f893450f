package net.selbeza.santo.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.wiyun.engine.nodes.ActionManager;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYPoint;

import java.util.ArrayList;

import net.selbeza.santo.GameDriver;
import net.selbeza.santo.data.db.BackPack;
import net.selbeza.santo.data.db.User;
import net.selbeza.santo.data.json.GoldMinerConfigure;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.component.ComponentList;
import net.selbeza.santo.logic.MiningTool;
import net.selbeza.santo.logic.Ore;
import net.selbeza.santo.logic.manager.BackPackManager;
import net.selbeza.santo.logic.manager.BuildingManager;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.logic.manager.GameDataManager;
import net.selbeza.santo.logic.manager.UserManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoldMinerPlayTest {
    Miner m;

    int gold() {
        return Integer.parseInt(m.label("dummy_common_gold"));
    }

    static int items() {
        int n = 0;
        ArrayList<BackPack> all = BackPackManager.getInstance().getItems();
        if (all != null) for (BackPack b : all) n += b.count;
        return n;
    }

    /** The item panel's row of that item: the backpack's items in order. */
    static int row(int id) {
        int row = 0;
        for (BackPack b : BackPackManager.getInstance().getItems()) if (b.id != id) row++; else break;
        return row;
    }

    /** Hooks one ore; returns the ore it caught (null for a miss), checking the pull-back speed once. */
    Ore hookOne(boolean checkSpeed) {
        MiningTool h = Miner.game().getHook();
        m.aimAndHook(Miner.target());
        for (int i = 0; i < 60 && h.isCatchAble(); i++) m.g.run(0.05);
        m.g.run(0.05);
        Ore caught = null;
        WYPoint f = h.getFrontPosition();
        for (Ore o : Miner.game().getOreLayer().getOreArrayList())
            if (Math.hypot(o.getPositionX() - f.x, o.getPositionY() - f.y) < 3) caught = o;
        if (caught != null && caught.getSprite() != null)
            assertEquals("a caught ore stops sparkling", 0, ActionManager.getInstance().getRunningActionCount(caught.getSprite()));
        if (checkSpeed && caught != null) {
            // pulled back at base * (strength multiple capped at max, minus the ore's mass, at least 1)
            GoldMinerConfigure c = GameConfigureMgr.getInstance().goldMinerConfigure;
            int limit = Miner.game().getLevelConfigure().strengthLimit;
            int multiple = Math.min(c.maxStrengthArgument, c.maxStrengthArgument - (limit - UserManager.getInstance().getPlayer().strength));
            double want = c.toolBackwardBaseSpeed * ViewModule.height * Math.max(1, multiple - caught.getMass());
            // the game moves it every third 60 fps frame, so 0.2 s holds four or five moves
            WYPoint a = h.getNode().getPosition();
            m.g.run(0.2);
            WYPoint b = h.getNode().getPosition();
            assertEquals(want, Math.hypot(b.x - a.x, b.y - a.y) / 0.2, want * 0.25);
        }
        m.waitClaw();
        return caught;
    }

    @Test
    public void aVenueIsMinedOverTwoLevelsAndTheResultReachesTheMapAndTheServer() throws Exception {
        HttpServer s = server.GameServer.start(30021, 2);
        try {
            m = new Miner();
            BackPackManager.getInstance().addItemById(14); // a refiner and a clock in the backpack
            BackPackManager.getInstance().addItemById(2);
            User before = UserManager.getInstance().getUser();
            int bag = items();

            // select the venue, tap it again: the enter dialog starts the game after 5 s
            m.selectVenue();
            m.g.tap(m.venue.getNode());
            assertNotNull(m.g.find("goldminer_enter_layer"));
            m.g.run(5.2);
            assertEquals("GoldMinerScene", m.g.sceneName());
            assertEquals(before.stamina - 1, UserManager.getInstance().getUser().stamina);
            m.g.run(4.5); // 3-2-1

            // level 1: each caught ore adds its score; it ends when only stones are left
            assertEquals(0, gold());
            Ore first = null;
            for (int i = 0; i < 25 && Miner.game() != null && first == null; i++) first = hookOne(true);
            assertNotNull(first);
            assertEquals(first.getScore(), gold());
            for (int i = 0; i < 25 && Miner.game() != null; i++) hookOne(false);
            assertNotNull(m.g.find("goldminer_success_layer"));
            int t1 = gold(), e1 = GameConfigureMgr.getInstance().getExperience(t1 / 300f);
            assertTrue(t1 >= 300);
            assertEquals(e1 >= 2, m.g.find("goldminer_star_next") != null);
            assertEquals(e1 == 3, m.g.find("goldminer_star_last") != null);
            assertEquals("the lucky bag gave an item", bag + 1, items());

            // continue: the passing animation brings a new background, then level 2's map and target
            Node back1 = m.g.find("goldminer_background");
            m.g.run(2);
            m.g.tap("goldminer_continue");
            m.g.run(8);
            assertNotSame(back1, m.g.find("goldminer_background"));
            assertEquals("200", m.label("dummy_common_experience_shut"));
            assertEquals("700", m.label("dummy_produce_estate_number_next"));
            assertEquals(12, Miner.game().getOreLayer().getOreArrayList().size());
            assertEquals(t1, gold());

            // the item panel: tap the refiner's row twice to use it; ores are then worth 1.5 times
            m.g.tap("goldminer_layer_button");
            m.g.run(0.7);
            ComponentList list = (ComponentList) m.g.find("goldminer_porps_list");
            m.g.tap(list.getItem(row(14)));
            m.g.tap(list.getItem(row(14)));
            m.g.run(0.7);
            assertNull(BackPackManager.getInstance().getItemById(14));
            assertNotNull(m.g.find("_back").getParent());
            Ore c = null;
            for (int i = 0; i < 5 && c == null; i++) c = hookOne(false);
            assertEquals(t1 + (int) (c.getScore() * 1.5f), gold());
            // a clock used during the count down leaves the refiner's end to the refiner
            m.g.tap("goldminer_layer_button").run(0.7);
            m.g.tap(list.getItem(row(2))).tap(list.getItem(row(2))).run(0.7);
            m.g.run(10);
            assertNull("the refiner's count down ended", m.g.find("_back").getParent());
            assertEquals(1f, (float) GameDriver.field(Miner.game(), "_coinBoost"), 0);

            // back asks to quit; No resumes the game
            m.g.back();
            int clock = Integer.parseInt(m.label("dummy_goldminer_number_clock"));
            m.g.answer(false).run(2);
            assertTrue(Integer.parseInt(m.label("dummy_goldminer_number_clock")) < clock);

            // level 2 ends on time, in the dialog its total earns against moneyNeed 700
            Node end = null;
            for (int i = 0; i < 130 && end == null; i++) {
                m.g.run(0.5);
                end = m.g.find(gold() >= 700 ? "goldminer_success_layer" : "goldminer_failure_layer");
            }
            assertNotNull(end);
            int t2 = gold(), score = t2 >= 700 ? t2 : t1;
            int exp = e1 + (t2 >= 700 ? GameConfigureMgr.getInstance().getExperience(t2 / 700f) : 0);
            m.g.run(2);
            m.g.tap(t2 >= 700 ? "goldminer_finish" : "goldminer_failure_closebutton");
            m.g.run(1);

            // back on the map: coin and experience added, the server holds the score and owner
            assertEquals("MainScene", m.g.sceneName());
            User u = UserManager.getInstance().getUser();
            assertEquals(before.coin + score, u.coin);
            assertEquals(before.experience + exp, u.experience);
            String vid = m.venue.getVenueId();
            JSONArray rank = GameDriver.server("/demo/venueranksearch.query?uid=" + u.id + "&token=" + u.token + "&vid=" + vid).getJSONArray("data");
            assertEquals(score, rank.getJSONObject(0).getInt("score"));
            assertEquals(u.nickName, GameDataManager.getInstance().findVenueByID(vid).owner);
            assertNotNull(BuildingManager.getInstance().findBuildingById(Integer.parseInt(vid)));
            JSONObject login = GameDriver.server("/mars-demo/userlogin.action?email=&password=&nickname=" + u.nickName).getJSONObject("data");
            assertEquals(u.coin, login.getInt("coin"));
            assertEquals(Miner.encodeItems(), login.getString("item"));
        } finally {
            s.stop(0);
        }
    }
}
