/*
 * Checks GameDataManager's private isBetterLocation rule through reflection. The at helper builds
 * Location fixes from a provider, an accuracy and a time. The better helper puts the current fix
 * into the singleton's loc field and then asks whether a candidate should replace it. The
 * assertions pin the rule down case by case: with no current fix, any candidate is accepted, and a
 * move from network to GPS wins even when the candidate is less accurate and older. Otherwise a
 * candidate must be more accurate, or equally accurate and newer.
 */
package net.selbeza.santo.refresh;

import static org.junit.Assert.*;

import android.location.Location;
import android.location.LocationManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.selbeza.santo.logic.manager.GameDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationRuleTest {
    static Location at(String provider, float accuracy, long time) {
        Location l = new Location(provider);
        l.setAccuracy(accuracy);
        l.setTime(time);
        return l;
    }

    /**
     * The singleton's loc field is overwritten and never restored, so each call sets shared state
     * for the next. Renaming the field or the method fails here only at run time, with
     * NoSuchFieldException or NoSuchMethodException.
     */
    static boolean better(Location current, Location candidate) throws Exception {
        GameDataManager m = GameDataManager.getInstance();
        Field f = GameDataManager.class.getDeclaredField("loc");
        f.setAccessible(true);
        f.set(m, current);
        Method b = GameDataManager.class.getDeclaredMethod("isBetterLocation", Location.class);
        b.setAccessible(true);
        return (Boolean) b.invoke(m, candidate);
    }

    @Test
    public void aFixReplacesTheCurrentOneWhenFirstGpsMoreAccurateOrNewerAndNoWorse() throws Exception {
        String net = LocationManager.NETWORK_PROVIDER, gps = LocationManager.GPS_PROVIDER;
        assertTrue(better(null, at(net, 500, 1)));
        // The current fix is 10 m accurate at time 100, and the GPS candidate is 900 m at time 1.
        // It is still accepted, so the provider change is checked before accuracy or age.
        assertTrue("network to gps", better(at(net, 10, 100), at(gps, 900, 1)));
        assertFalse("gps to network, not newer", better(at(gps, 30, 100), at(net, 30, 100)));
        assertTrue("more accurate though older", better(at(net, 30, 100), at(net, 20, 1)));
        assertTrue("newer, same accuracy", better(at(net, 30, 100), at(net, 30, 200)));
        assertFalse("newer but less accurate", better(at(net, 30, 100), at(net, 40, 200)));
        // 20.7 and 20.2 differ by 0.5 m, so they count as equally accurate and time decides: 50 is
        // older than 100, so the candidate is rejected. The next line swaps the times and the
        // candidate is accepted.
        assertFalse("under 1 m counts as equal, older", better(at(net, 20.7f, 100), at(net, 20.2f, 50)));
        assertTrue("under 1 m counts as equal, newer", better(at(net, 20.2f, 100), at(net, 20.7f, 200)));
    }
}
