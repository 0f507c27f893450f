/*
 * Checks that launching MainActivity runs the loading scene and animates its logo.
 */
package net.selbeza.santo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.nodes.ActionManager;
import com.wiyun.engine.nodes.Node;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void mainActivityRunsTheLoadingSceneWithItsLogoTicking() {
        // Half a second lets the first scene start.
        GameDriver game = new GameDriver().run(0.5);
        assertEquals("LoadingScene", game.sceneName());
        Node logo = game.find("loading_title");
        assertTrue(ActionManager.getInstance().getRunningActionCount(logo) > 0);
        float y = logo.getPositionY();
        game.run(0.3);
        // The logo must have moved by more than 0.5 in 0.3 s.
        assertNotEquals(y, logo.getPositionY(), 0.5f);
    }
}
