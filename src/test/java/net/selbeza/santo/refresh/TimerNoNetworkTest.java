/*
 * Opens the game with a fix at 39.95, 116.45. After 16 s of game time 5 venues are shown and there
 * is no toast yet. By 21 s a toast has appeared and the map holds 20 distinct venues, all with ids
 * of 20 or less, so none came from a search.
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
public class TimerNoNetworkTest {
    @Test
    public void twentySecondsAfterOpeningAFailedSearchSaysNoNetworkAndShowsTheStoredVenues() throws Exception {
        HttpServer s = server.GameServer.start(30021, 2);
        try {
            // A different spot from the other tests, which use 39.9087, 116.3975.
            GameDriver g = new GameDriver().run(1).fix(39.95, 116.45);
            assertTrue(g.runUntilScene("MainScene", 30));
            g.run(16);
            assertEquals(5, venues().size());
            assertNotEquals("联不上网哦", g.toast());
            g.run(5);
            // The toast appears between 16 s and 21 s of game time.
            assertEquals("联不上网哦", g.toast());
            Set<String> ids = new TreeSet<>();
            for (PublicVenue v : venues().values()) ids.add(v.getData().venueId);
            assertEquals(20, ids.size());
            // Searched places get ids above 20 in RefreshButtonTest, so ids of 20 or less mean the
            // map shows only stored venues.
            for (String id : ids) assertTrue(Integer.parseInt(id) <= 20);
        } finally {
            s.stop(0);
        }
    }
}
