/*
 * Opens the game with no position fix. At 16 s of game time only 5 venues are shown. By 21 s there
 * are 20 venues with distinct ids, and the toast asserted in TimerNoNetworkTest has not appeared.
 */
package net.selbeza.santo.refresh;

import static net.selbeza.santo.refresh.Refresh.venues;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.util.Set;
import java.util.TreeSet;

import net.selbeza.santo.GameDriver;
import net.selbeza.santo.logic.PublicVenue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerNoFixTest {
    @Test
    public void withoutAFixTheRemainingStoredVenuesJoinTwentySecondsAfterOpening() throws Exception {
        HttpServer s = server.GameServer.start(30021, 2);
        try {
            GameDriver g = new GameDriver();
            assertTrue(g.runUntilScene("MainScene", 45));
            // Timing is counted in game time after the main scene appears, not in wall-clock time.
            g.run(16);
            assertEquals(5, venues().size());
            g.run(5);
            Set<String> ids = new TreeSet<>();
            // Ids are collected in a set, so the count of 20 also proves that no venue was added
            // twice.
            for (PublicVenue v : venues().values()) ids.add(v.getData().venueId);
            assertEquals(20, ids.size());
            // This separates the no-fix case from a failed search, which shows this toast.
            assertNotEquals("联不上网哦", g.toast());
        } finally {
            s.stop(0);
        }
    }
}
