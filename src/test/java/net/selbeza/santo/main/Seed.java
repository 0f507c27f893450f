package net.selbeza.santo.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.wiyun.engine.nodes.Node;
import java.util.ArrayList;
import java.util.List;
import net.selbeza.santo.data.db.User;
import net.selbeza.santo.framework.DataModule;
import net.selbeza.santo.framework.gui.SpriteWithPixelInfo;
import net.selbeza.santo.logic.manager.UserManager;
import net.selbeza.santo.logic.serverapi.UserAPI;
import net.selbeza.santo.view.scene.MainScene;
import org.robolectric.Robolectric;

/** Shared steps of the main-map tests. */
final class Seed {
    /** The user an earlier start left: a guest registered and logged in through the game's API. */
    static User user() {
        DataModule.getInstance().init(Robolectric.buildActivity(Activity.class).get());
        assertEquals(1, UserAPI.userLogin("", "", UserAPI.guestRegister()));
        return UserManager.getInstance().getUser();
    }

    static Node map() {
        return MainScene.getInstance().getChild("main_tile_map");
    }

    /** The venues standing on the map (visible), or all venue nodes. */
    static List<Node> venues(boolean visibleOnly) {
        List<Node> list = new ArrayList<>();
        for (Node n : map().getChildren())
            if (n instanceof SpriteWithPixelInfo && (n.isVisible() || !visibleOnly)) list.add(n);
        return list;
    }

    /** The name panel standing over that venue (placed from the venue's foot as addVenueDescription does). */
    static boolean hasPanel(Node venue) {
        for (Node n : map().getChildren())
            if (n.getClass() == com.wiyun.engine.nodes.Layer.class
                    && Math.abs(n.getPositionX() + n.getWidth() / 2 + 32 - venue.getPositionX() - venue.getWidth() / 2) < 1
                    && Math.abs(n.getPositionY() - venue.getPositionY()) < 40) return true;
        return false;
    }
}
