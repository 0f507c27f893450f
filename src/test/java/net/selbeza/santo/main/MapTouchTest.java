/*
 * Drives the main map with touch events on a running game against the local server. It takes the
 * visible venue nearest the screen middle and checks that a drag moves the map and the ground node
 * by the drag amount. It then drags that venue towards the middle and checks that a tap selects
 * it, scaled to 1.2, with the rank and message controls in place of refresh. A tap on open ground
 * clears the selection. Taps inside the venue's box but off its picture leave it unselected.
 */
package net.selbeza.santo.main;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import com.sun.net.httpserver.HttpServer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import net.selbeza.santo.GameDriver;
import net.selbeza.santo.view.scene.MainScene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapTouchTest {
    /**
     * The centre of the node's world bounding box, in GL coordinates with y up.
     */
    static WYPoint centre(Node n) {
        WYRect b = n.getBoundingBoxRelativeToWorld();
        return WYPoint.make(b.origin.x + b.size.width / 2, b.origin.y + b.size.height / 2);
    }

    /**
     * One drag as a down, two moves and an up, then 0.1 s of game time so the scene handles the
     * events.
     */
    static void drag(GameDriver g, float x, float y, float dx, float dy) {
        g.touchEvent(MotionEvent.ACTION_DOWN, x, y);
        g.touchEvent(MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        g.touchEvent(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        g.touchEvent(MotionEvent.ACTION_UP, x + dx, y + dy);
        g.run(0.1);
    }

    @Test
    public void dragMovesMapAndTapSelectsVenueSwappingControls() throws Exception {
        HttpServer s = server.GameServer.start(30021, 2);
        try {
            GameDriver g = new GameDriver();
            g.run(1).fix(39.9087, 116.3975);
            assertTrue(g.runUntilScene("MainScene", 30));
            g.run(3);
            float w = Director.getInstance().getWindowSize().width, h = Director.getInstance().getWindowSize().height;
            Node venue = null;
            for (Node v : Seed.venues(true))
                if (venue == null || WYPoint.distance(centre(v), WYPoint.make(w / 2, h / 2)) < WYPoint.distance(centre(venue), WYPoint.make(w / 2, h / 2))) venue = v;
            // a drag moves the map and the ground under it with the finger (screen y down, GL y up)
            Node map = Seed.map(), ground = MainScene.getInstance().getChild("myvenue_background_first");
            float mx = map.getPositionX(), my = map.getPositionY(), gx = ground.getPositionX(), gy = ground.getPositionY();
            drag(g, w / 2, h / 2, -40, 30);
            // A drag of -40 in x and +30 in screen y moves each node by -40 and -30, within half a
            // pixel.
            assertEquals(mx - 40, map.getPositionX(), 0.5);
            assertEquals(my - 30, map.getPositionY(), 0.5);
            assertEquals(gx - 40, ground.getPositionX(), 0.5);
            assertEquals(gy - 30, ground.getPositionY(), 0.5);
            assertNotNull(g.find("main_refresh"));
            // drag that venue into the middle of the screen
            for (int i = 0; i < 6 && (Math.abs(centre(venue).x - w / 2) > 150 || Math.abs(centre(venue).y - h / 2) > 60); i++)
                drag(g, w / 2, h / 2, Math.max(-180, Math.min(180, w / 2 - centre(venue).x)), Math.max(-90, Math.min(90, centre(venue).y - h / 2)));
            assertNotNull(g.find("main_refresh"));
            // a tap on it selects it and the venue controls take the place of the main controls
            g.tap(venue);
            assertEquals(1.2f, venue.getScale(), 0.01);
            assertSame(venue, MainScene.getInstance().getController().selectedVenue.getNode());
            // The selected frame sprite is private, so it is read by reflection.
            Sprite selected = (Sprite) GameDriver.field(MainScene.getInstance().getController().selectedVenue, "_selectedSprite");
            assertEquals("the selected frame is the picture's lower half", selected.getTexture().getHeight() / 2, selected.getHeight(), 0.01);
            assertNotNull(g.find("main_rank"));
            assertNotNull(g.find("main_message"));
            assertNull(g.find("main_refresh"));
            // a tap off the venues clears the selection and brings the main controls back
            float x = 10;
            for (; x < w; x += 10) {
                boolean on = false;
                for (Node v : Seed.venues(false)) on |= v.getBoundingBoxRelativeToWorld().containsPoint(WYPoint.make(x, h / 2));
                if (!on) break;
            }
            g.touch(x, h / 2);
            assertEquals(1f, venue.getScale(), 0.01);
            assertNotNull(g.find("main_refresh"));
            assertNull(g.find("main_rank"));
            // the middles of its top and right edges lie beyond its picture: a tap there leaves it unselected
            WYRect b = venue.getBoundingBoxRelativeToWorld();
            // Screen coordinates: the GL bottom plus the height gives the box top, and h minus
            // that turns it into screen y. The first tap hits the middle of the top edge, the
            // second the middle of the right edge.
            g.touch(b.origin.x + b.size.width / 2, h - b.origin.y - b.size.height);
            g.touch(b.origin.x + b.size.width, h - b.origin.y - b.size.height / 2);
            assertEquals(1f, venue.getScale(), 0.01);
            assertNotNull(g.find("main_refresh"));
        } finally {
            s.stop(0);
        }
    }
}
