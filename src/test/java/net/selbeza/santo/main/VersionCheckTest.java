/*
 * Registers and stores a guest first, so the game starts as a later start. The server started with
 * 3 answers with a newer version, and the update alert holds the loading scene. Answering no lets
 * the game reach the main scene with the stored user.
 */
package net.selbeza.santo.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;
import net.selbeza.santo.GameDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    @Test
    public void laterStartWithNewerServerVersionOffersUpdateAndGoesOnWhenDeclined() throws Exception {
        HttpServer s = server.GameServer.start(30021, 3);
        try {
            int id = Seed.user().id;
            GameDriver g = new GameDriver();
            g.run(1).fix(39.9087, 116.3975);
            for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) g.run(0.25);
            assertEquals("发现新版本，是否退出并更新？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            g.run(3);
            assertEquals("LoadingScene", g.sceneName());
            g.answer(false);
            assertTrue(g.runUntilScene("MainScene", 10));
            assertNull(g.toast());
            // The server knows no user named guest2 (status 52), and the client still holds the
            // stored user's id.
            assertEquals(52, GameDriver.server("/mars-demo/userlogin.action?email=&password=&nickname=guest2").getInt("status"));
            assertEquals(id, net.selbeza.santo.logic.manager.UserManager.getInstance().getUser().id);
        } finally {
            s.stop(0);
        }
    }
}
