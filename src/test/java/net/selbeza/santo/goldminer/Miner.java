package net.selbeza.santo.goldminer;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import java.util.List;


import net.selbeza.santo.GameDriver;
import net.selbeza.santo.data.db.BackPack;
import net.selbeza.santo.logic.manager.BackPackManager;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.logic.GoldMinerGame;
import net.selbeza.santo.logic.MiningTool;
import net.selbeza.santo.logic.Ore;
import net.selbeza.santo.logic.PublicVenue;
import net.selbeza.santo.view.scene.GoldMinerScene;
import net.selbeza.santo.view.scene.MainScene;

/** Test-side help for the gold miner tests: reach the map, pick a venue, aim the claw. */
class Miner {
    final GameDriver g;
    PublicVenue venue;

    Miner() {
        g = new GameDriver().run(1);
        g.fix(39.9087, 116.3975);
        assertTrue(g.runUntilScene("MainScene", 40));
        g.run(2);
    }

    /** Taps a venue that lies on the screen until it is selected; a second tap opens the enter dialog. */
    @SuppressWarnings("unchecked")
    PublicVenue selectVenue() throws Exception {
        // five venues appear one by one, the rest 20 s later: wait until one lies on the screen
        for (int i = 0; i < 60; i++, g.run(0.5)) {
            List<PublicVenue> shown = (List<PublicVenue>) GameDriver.field(GameDriver.field(MainScene.getInstance().getController(), "_publicVenueMgr"), "_appearedVenues");
            for (PublicVenue v : shown.toArray(new PublicVenue[0])) {
                WYRect b = v.getNode().getBoundingBoxRelativeToWorld();
                if (b.origin.x < 0 || b.origin.x + b.size.width > Director.getInstance().getWindowSize().width) continue;
                g.tap(v.getNode());
                if (v.isSelected()) return venue = v;
            }
        }
        throw new AssertionError("no venue selected");
    }

    /** The backpack as the server keeps it: two digits per item id from 1, at most 99. */
    static String encodeItems() {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= GameConfigureMgr.getInstance().getItemNum(); i++) {
            BackPack b = BackPackManager.getInstance().getItemById(i);
            sb.append(String.format("%02d", b == null ? 0 : Math.min(99, b.count)));
        }
        return sb.toString();
    }

    String label(String name) {
        return ((AtlasLabel) g.find(name)).getText();
    }

    static GoldMinerGame game() {
        return GoldMinerScene.getInstance().getController().goldMinerGame;
    }

    /** The nearest ore that is no stone (stones score 20 or less, lucky bags 0), or null. */
    static Ore target() {
        MiningTool h = game().getHook();
        Ore best = null;
        for (Ore o : game().getOreLayer().getOreArrayList())
            if ((o.getScore() > 20 || o.isLuckyBag()) && (best == null || dist(o, h) < dist(best, h))) best = o;
        return best;
    }

    static double dist(Ore o, MiningTool h) {
        WYPoint p = h.getNode().getPosition();
        return Math.hypot(o.getPositionX() - p.x, o.getPositionY() - p.y);
    }

    /** Waits until the swinging claw points at the ore, then taps the screen to send it down. */
    void aimAndHook(Ore o) {
        MiningTool h = game().getHook();
        WYPoint p = h.getNode().getPosition();
        double want = Math.toDegrees(Math.atan2(p.x - o.getPositionX(), p.y - o.getPositionY()));
        for (int i = 0; i < 200 && Math.abs(h.getNode().getRotation() - want) > 2.5; i++) g.run(0.05);
        g.touchEvent(MotionEvent.ACTION_DOWN, 10, 10);
        g.touchEvent(MotionEvent.ACTION_UP, 10, 10);
    }

    /** Waits for the claw to swing again (or the level to end). */
    void waitClaw() {
        for (int i = 0; i < 100 && game() != null && !game().getHook().isMiningAble(); i++) g.run(0.1);
    }
}
