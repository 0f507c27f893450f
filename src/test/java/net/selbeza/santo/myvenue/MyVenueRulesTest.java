/*
 * Checks how UserManager turns the user's area string into a BitSet of bought boards and back.
 * Each check saves a user with a given area, then reads the bits or writes new ones.
 */
package net.selbeza.santo.myvenue;

import static org.junit.Assert.*;

import android.app.Activity;

import java.util.BitSet;

import net.selbeza.santo.data.db.User;
import net.selbeza.santo.framework.DataModule;
import net.selbeza.santo.logic.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The area string: one hex digit per four boards, the last digit holding boards 0 to 3. */
@RunWith(RobolectricTestRunner.class)
public class MyVenueRulesTest {
    static BitSet bits(int... i) {
        BitSet b = new BitSet();
        for (int x : i) b.set(x);
        return b;
    }

    /**
     * Saves a new user with only id and area set and empty strings elsewhere, then reads the bits
     * back from that area.
     */
    static BitSet read(String area) {
        User u = new User();
        u.id = 7;
        u.email = u.token = u.nickName = "";
        u.area = area;
        UserManager.getInstance().saveUser(u);
        return UserManager.getInstance().getAreaInfos();
    }

    static String save(String area, BitSet b) {
        read(area);
        UserManager.getInstance().saveAreaInfo(b);
        return UserManager.getInstance().getUser().area;
    }

    @Test
    public void areaStringAndBits() {
        DataModule.getInstance().initDB(Robolectric.buildActivity(Activity.class).get());
        // Bits 0 and 1 make the last digit 3, and bit 5 is value 2 in the digit for boards 4 to 7,
        // giving "0023".
        assertEquals("0023", save("0000", bits(0, 1, 5)));
        assertEquals(bits(0, 1, 5), UserManager.getInstance().getAreaInfos());
        // Bits 1 and 3 give A in the last digit, 8 to 11 give F in the third, and 15 gives 8 in
        // the first: "8F0A".
        assertEquals("8F0A", save("0000", bits(1, 3, 8, 9, 10, 11, 15)));
        assertEquals(bits(1, 3, 8, 9, 10, 11, 15), UserManager.getInstance().getAreaInfos());
        // bits past the string's length are dropped, the length stays; lower case reads too
        assertEquals("01", save("00", bits(0, 8)));
        // In "a0" the last digit is empty, and a (binary 1010) over boards 4 to 7 sets bits 5 and
        // 7.
        assertEquals(bits(5, 7), read("a0"));
    }
}
