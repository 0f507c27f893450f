/*
 * Plays the own-venue scene as a user. With 9999 coins a tap on board 5 brings the shortage
 * dialog. After coins go to 10000 and a venue is won through userMinesync, the same tap buys the
 * board, spending every coin and setting area bit 5. The foundation then lists the won venue, and
 * choosing it places it there, which lasts through leaving and coming back. Pans must stop at the
 * background edges, and pinches must reach the scale bounds. Last, the area is read back from the
 * server.
 */
package net.selbeza.santo.myvenue;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.sun.net.httpserver.HttpServer;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;

import net.selbeza.santo.GameDriver;
import net.selbeza.santo.data.db.User;
import net.selbeza.santo.framework.gui.component.ComponentList;
import net.selbeza.santo.framework.gui.component.ComponentListItem;
import net.selbeza.santo.logic.MyvenueBoard;
import net.selbeza.santo.logic.manager.BuildingManager;
import net.selbeza.santo.logic.manager.GameDataManager;
import net.selbeza.santo.logic.manager.UserManager;
import net.selbeza.santo.logic.serverapi.UserAPI;
import net.selbeza.santo.view.scene.MyVenueScene;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Driven as a player: shortage dialog, buying a board, placing a won venue, pans, pinch zoom, back. */
@RunWith(RobolectricTestRunner.class)
public class MyVenueTest {
    GameDriver g;
    /**
     * Window size, read when the test begins.
     */
    float W, H;

    /**
     * The centre in screen coordinates (y down), turning GL y around with H so it can go straight
     * into touch events.
     */
    float[] center(Node n) {
        WYRect b = n.getBoundingBoxRelativeToWorld();
        return new float[]{b.origin.x + b.size.width / 2, H - b.origin.y - b.size.height / 2};
    }

    Node map() {
        return MyVenueScene.getInstance().getChild("myvenue_tile_map");
    }

    /**
     * The 16 boards are children of the tile map, tagged 0 to 15.
     */
    Node board(int tag) {
        return map().getChild(tag);
    }

    Object tex(String name) {
        return MyVenueScene.getInstance().getTexture(name);
    }

    void setCoin(int coin) {
        User u = UserManager.getInstance().getUser();
        u.coin = coin;
        UserManager.getInstance().saveUser(u);
    }

    /** A finger drag in 20 moves on whole pixels (screen, y down). */
    void drag(float x0, float y0, float x1, float y1) {
        g.touchEvent(MotionEvent.ACTION_DOWN, x0, y0);
        // Each move goes i/20 of the way, rounded to whole pixels.
        for (int i = 1; i <= 20; i++) g.touchEvent(MotionEvent.ACTION_MOVE, Math.round(x0 + (x1 - x0) * i / 20), Math.round(y0 + (y1 - y0) * i / 20));
        g.touchEvent(MotionEvent.ACTION_UP, x1, y1);
    }

    /** Second finger lands at (x1, y), moves to x2, lifts; the first stays on (x0, y). */
    void pinch(float x0, float y, float x1, float x2, float scale) {
        g.touchEvent(MotionEvent.ACTION_DOWN, x0, y);
        g.touchEvent2(MotionEvent.ACTION_POINTER_DOWN, x0, y, x1, y);
        g.touchEvent2(MotionEvent.ACTION_MOVE, x0, y, x2, y);
        // Checked before the fingers lift: the map and all four backgrounds share the expected
        // scale.
        assertEquals(scale, map().getScale(), 1e-4);
        for (String n : new String[]{"first", "second", "third", "fourth"}) assertEquals(scale, bg(n).getScale(), 1e-4);
        g.touchEvent2(MotionEvent.ACTION_POINTER_UP, x0, y, x2, y);
        g.touchEvent(MotionEvent.ACTION_UP, x0, y);
    }

    Node bg(String n) {
        return MyVenueScene.getInstance().getChild("myvenue_background_" + n);
    }

    void enter() {
        g.tap("main_venue");
        assertTrue(g.runUntilScene("MyVenueScene", 5));
    }

    @Test
    public void buyPlaceZoom() throws Exception {
        HttpServer s = server.GameServer.start(30021, 2);
        try {
            g = new GameDriver();
            W = Director.getInstance().getWindowSize().width;
            H = Director.getInstance().getWindowSize().height;
            g.run(1);
            g.fix(39.9087, 116.3975);
            assertTrue(g.runUntilScene("MainScene", 30));
            // Sets the coins on the stored user directly.
            setCoin(9999);
            enter();
            for (int t = 0; t < 16; t++) assertTrue(board(t) instanceof MyvenueBoard);
            // one coin short of the price: the shortage dialog, its buy button does nothing
            g.tap(board(5));
            assertNotNull(g.find("myvenue_buy_shortage"));
            g.tap("common_buy");
            assertNotNull(g.find("myvenue_buy_shortage"));
            // Nothing was bought, so the area stays all zero.
            assertEquals("0000", UserManager.getInstance().getUser().area);
            g.tap("common_cancel");
            assertNull(g.find("myvenue_buy_shortage"));
            g.back();
            assertEquals("MainScene", g.sceneName());

            assertEquals("9999", ((AtlasLabel) g.find("label_coin")).getText());
            setCoin(10000);
            // The id of the first public venue, which the next call wins with a score of 100; 1
            // means success.
            int vid = Integer.parseInt(GameDataManager.getInstance().getPublicVenueDatas(0).venueId);
            assertEquals(1, UserAPI.userMinesync(100, vid));
            enter();
            g.tap(board(5));
            assertNotNull(g.find("myvenue_buy_background"));
            g.tap("common_buy");
            assertEquals(0, UserManager.getInstance().getUser().coin);
            // Bit 5 lies in the digit for boards 4 to 7 at value 2, hence "0020".
            assertEquals("0020", UserManager.getInstance().getUser().area);
            assertEquals("0", ((AtlasLabel) g.find("label_coin")).getText());
            // The bought board shows the foundation texture, and board 6 next to it keeps the
            // plain board.
            assertSame(tex("myvenue_foundation"), ((Sprite) board(5)).getTexture());
            assertSame(tex("myvenue_board"), ((Sprite) board(6)).getTexture());

            // the foundation lists the won venue; choosing its row places it there
            g.tap(board(5));
            // One second lets the building list appear.
            g.run(1);
            ComponentListItem row = ((ComponentList) g.find("myvenue_building_slider")).getItem(0);
            assertEquals("the row holds its name once", 1, Collections.frequency(row.getChildren(), row.getChild("building_name")));
            g.tap(row);
            assertNull(g.find("myvenue_no1_background"));
            // Board 5 is stored as location 6.
            assertEquals(6, BuildingManager.getInstance().findBuildingById(vid).location);
            Node placed = board(5);
            assertNotSame(tex("myvenue_foundation"), ((Sprite) placed).getTexture());
            g.back();
            enter();
            // Coming back builds new board nodes, but tag 5 shows the same venue picture.
            assertNotSame(placed, board(5));
            assertSame(((Sprite) placed).getTexture(), ((Sprite) board(5)).getTexture());

            // a pan from open ground over boards never pressed, clamped at the right and top edges
            float s0 = map().getScale(), w = bg("first").getWidth(), h = bg("fourth").getHeight();
            // The gap between map and first background must stay the same through every pan, as
            // checked further down.
            float dx = map().getPositionX() - bg("first").getPositionX();
            float[] c = center(board(10));
            // Starts near the bottom-left corner and ends past board 10's centre, to the right and
            // up; the clamp holds the first background at x = w*s0 and the fourth at y = h*s0.
            drag(20, H - 20, c[0] + 40, c[1] - 40);
            assertEquals(w * s0, bg("first").getPositionX(), 0.5);
            assertEquals(h * s0, bg("fourth").getPositionY(), 0.5);
            assertNull(g.find("myvenue_buy_shortage"));

            // pinch on open ground: spread to the upper bound; then one finger pans all five together
            pinch(20, H - 20, 60, W - 20, 1f);
            float x0 = bg("first").getPositionX();
            // d is half the room left before the clamp at x = w, so this pan moves the full
            // distance.
            int d = (int) (w - x0) / 2;
            drag(20, H - 20, 20 + d, H - 20);
            assertEquals(x0 + d, bg("first").getPositionX(), 0.5);
            // A drag across the whole width stops at the clamp, x = w.
            drag(20, H - 20, W - 20, H - 20);
            assertEquals(w, bg("first").getPositionX(), 0.5);
            // Dragging up (screen y falling) stops the fourth background at y = h.
            drag(20, H - 20, 20, 20);
            assertEquals(h, bg("fourth").getPositionY(), 0.5);
            // Two downward drags reach the lower clamp, where the first background sits at H - h.
            drag(20, 20, 20, H - 20);
            drag(20, 20, 20, H - 20);
            assertEquals(H - h, bg("first").getPositionY(), 0.5);
            // Three drags left reach the clamp where the fourth background sits at x = W - w.
            drag(W - 20, 20, 20, 20);
            drag(W - 20, 20, 20, 20);
            drag(W - 20, 20, 20, 20);
            assertEquals(W - w, bg("fourth").getPositionX(), 0.5);
            for (String n : new String[]{"second", "third", "fourth"}) assertEquals(bg("first").getPositionX(), bg(n).getPositionX(), 0.5);
            assertEquals(dx, map().getPositionX() - bg("first").getPositionX(), 0.5);
            assertNull(g.find("myvenue_buy_shortage"));
            // The fingers close from W - 40 px to 5 px apart, which gives scale 0.3, the lower
            // bound.
            pinch(W - 20, 20, 20, W - 25, 0.3f);
            g.back();
            assertEquals("MainScene", g.sceneName());
            assertEquals("0", ((AtlasLabel) g.find("label_coin")).getText());

            // the server stored the bought area
            String nick = URLEncoder.encode(UserManager.getInstance().getUser().nickName, "UTF-8");
            // Asks the server directly, not through the app, so this reads the stored area.
            try (InputStream in = new URL("http://127.0.0.1:30021/mars-demo/userlogin.action?email=&password=&nickname=" + nick).openStream()) {
                assertEquals("0020", new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data").getString("area"));
            }
        } finally {
            s.stop(0);
        }
    }
}
