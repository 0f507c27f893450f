package net.selbeza.santo.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import net.selbeza.santo.data.db.User;
import net.selbeza.santo.framework.gui.component.ComponentList;
import net.selbeza.santo.logic.manager.BackPackManager;
import net.selbeza.santo.logic.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoldMinerEntryTest {
    Miner m;

    void setStamina(int stamina) {
        User u = UserManager.getInstance().getUser();
        u.stamina = stamina;
        UserManager.getInstance().saveUser(u);
    }

    /** Selects the venue again (a tap anywhere on the map clears the selection), taps it, waits 5 s. */
    void enter() {
        m.g.tap(m.venue.getNode());
        m.g.tap(m.venue.getNode());
        m.g.run(5.2);
        assertEquals("GoldMinerScene", m.g.sceneName());
    }

    @Test
    public void enterDialogCloses_noStaminaShowsTheLackDialog_backQuits_timeOutFails() throws Exception {
        HttpServer s = server.GameServer.start(30021, 2);
        try {
            m = new Miner();
            m.selectVenue();
            m.g.tap(m.venue.getNode());
            m.g.run(2);
            m.g.tap("common_closebutton");
            m.g.run(4);
            assertEquals("MainScene", m.g.sceneName());
            assertNull(m.g.find("goldminer_enter_layer"));

            // no stamina: the lack dialog, and its close button leads back to the map
            setStamina(0);
            enter();
            m.g.run(2);
            assertNotNull(m.g.find("goldminer_lack_layer"));
            assertNull(Miner.game());
            m.g.tap("goldminer_lack_closebutton");
            m.g.run(1);
            assertEquals("MainScene", m.g.sceneName());

            // back in the game asks to quit; Yes leaves with the stamina spent and nothing gained
            setStamina(2);
            enter();
            m.g.run(4.5);
            m.g.back().answer(true).run(1);
            assertEquals("MainScene", m.g.sceneName());
            assertEquals(1, UserManager.getInstance().getUser().stamina);

            // nothing caught in time: the failure dialog, and the map without any coin; a scope's aim line meanwhile
            BackPackManager.getInstance().addItemById(8);
            enter();
            m.g.run(4.5);
            m.g.tap("goldminer_layer_button");
            m.g.run(0.7);
            ComponentList list = (ComponentList) m.g.find("goldminer_porps_list");
            m.g.tap(list.getItem(0));
            m.g.tap(list.getItem(0));
            m.g.run(1);
            assertTrue(Miner.game()._goldMinerPropsEffectLayer.getController().isScoper);
            for (int i = 0; i < 130 && m.g.find("goldminer_failure_layer") == null; i++) m.g.run(0.5);
            assertNotNull(m.g.find("goldminer_failure_layer"));
            assertNull(m.g.find("goldminer_success_layer"));
            m.g.run(2);
            m.g.tap("goldminer_failure_closebutton");
            m.g.run(1);
            assertEquals("MainScene", m.g.sceneName());
            assertEquals(0, UserManager.getInstance().getUser().coin);
            assertEquals(0, UserManager.getInstance().getUser().stamina);
        } finally {
            s.stop(0);
        }
    }
}
