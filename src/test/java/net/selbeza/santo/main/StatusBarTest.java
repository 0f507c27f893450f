/*
 * Saves a user with set coins, cash, experience and stamina and a leave time 700 s back, then
 * starts the game. It checks the status bar labels, the stamina regained while away and the
 * countdown clock. It then presses back and answers yes, and checks that the stored leave time
 * carries the running period over to the next start.
 */
package net.selbeza.santo.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;
import com.wiyun.engine.nodes.AtlasLabel;
import net.selbeza.santo.GameDriver;
import net.selbeza.santo.data.db.User;
import net.selbeza.santo.logic.manager.UserManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {
    static String text(GameDriver g, String name) {
        return ((AtlasLabel) g.find(name)).getText();
    }

    static int left(GameDriver g) {
        // The clock label reads as minutes:seconds, so "03:20" gives 200.
        String[] ms = text(g, "dummy_number_clock").split(":");
        return Integer.parseInt(ms[0]) * 60 + Integer.parseInt(ms[1]);
    }

    @Test
    public void barShowsUserAndStaminaRegainedAwayAndExitKeepsTheCountdown() throws Exception {
        HttpServer s = server.GameServer.start(30021, 2);
        try {
            User u = Seed.user();
            u.coin = 345; u.cash = 12; u.experience = 35; u.stamina = 3;
            // left 700 s ago: two 5-minute periods give 2 stamina, the third counts down from 200 s
            u.outTime = new java.util.Date().getTime() - 700_000;
            UserManager.getInstance().saveUser(u);
            GameDriver g = new GameDriver();
            g.run(1).fix(39.9087, 116.3975);
            assertTrue(g.runUntilScene("MainScene", 30));
            assertEquals("345", text(g, "label_coin"));
            assertEquals("12", text(g, "dummy_number_cash"));
            assertEquals("35", text(g, "dummy_number_experience"));
            assertEquals("3", text(g, "dummy_common_experience"));
            // 3 stored plus the 2 periods regained gives 5.
            assertEquals("5", text(g, "dummy_number_stamina"));
            assertEquals(5, UserManager.getInstance().getUser().stamina);
            int left = left(g);
            // Three periods make 900 s, so the clock should show 900 minus the seconds since the
            // leave time, about 200 here, within 3 s.
            assertEquals(900 - (new java.util.Date().getTime() - u.outTime) / 1000, left, 3);
            g.run(2);
            // After 2 s of game time the clock has dropped by 1 to 3 s.
            assertTrue(left(g) <= left - 1 && left(g) >= left - 3);
            // back asks to exit; yes keeps when the running period began, so the next start goes on from it
            g.back();
            assertEquals("确定退出游戏吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            left = left(g);
            long now = new java.util.Date().getTime();
            g.answer(true);
            assertTrue(g.activity.isFinishing());
            // The leave time should sit (300 - left) seconds before the moment of exit; with 190 s
            // left, that is 110 s back.
            long away = now - UserManager.getInstance().getUser().outTime;
            assertEquals(300 - left, away / 1000.0, 1.5);
        } finally {
            s.stop(0);
        }
    }
}
