/*
 * Starts the game with no server listening. It checks that the start stops on the loading scene
 * with a network-failure alert and no toast, and that answering yes finishes the activity.
 */
package net.selbeza.santo.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import net.selbeza.santo.GameDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NoServerTest {
    @Test
    public void firstStartWithoutServerSaysSoAndQuits() {
        GameDriver g = new GameDriver();
        g.run(1).fix(39.9087, 116.3975);
        // Polls for up to 100 steps of 0.25 s until an alert dialog exists.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) g.run(0.25);
        assertEquals("网络连接失败，请检查网络后重新进入游戏。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Three more seconds show that the scene does not move on while the alert is open.
        g.run(3);
        assertEquals("LoadingScene", g.sceneName());
        assertNull(g.toast());
        g.answer(true);
        assertTrue(g.activity.isFinishing());
    }
}
