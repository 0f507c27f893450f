// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.nodes;

import com.wiyun.engine.actions.Action;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Runs every node's actions; the Director ticks it each frame. Other threads may add and remove
 * actions meanwhile: the lists change under the lock, and callbacks run outside it.
 */
public class ActionManager {
    private static final ActionManager INSTANCE = new ActionManager();

    private static class Entry {
        final ArrayList<Action> actions = new ArrayList<>();
        boolean paused;
    }

    private final LinkedHashMap<Node, Entry> entries = new LinkedHashMap<>();

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    /** Starts the action on the node; one already running on it goes on. */
    public void addAction(Action a, Node target) {
        synchronized (this) {
            Entry e = entries.get(target);
            if (e == null)
                entries.put(target, e = new Entry());
            if (e.actions.contains(a))
                return;
            e.actions.add(a);
        }
        a.start(target);
    }

    public void tick(float dt) {
        ArrayList<Node> targets;
        synchronized (this) {
            targets = new ArrayList<>(entries.keySet());
        }
        for (Node n : targets) {
            for (Action a : running(n)) {
                if (!a.isRunning())
                    continue;
                a.step(dt);
                if (a.isRunning() && a.isDone() && remove(n, a))
                    a.stop();
            }
        }
    }

    /** A copy of the node's actions, empty while it is paused. */
    private synchronized ArrayList<Action> running(Node n) {
        Entry e = entries.get(n);
        return e == null || e.paused ? new ArrayList<>() : new ArrayList<>(e.actions);
    }

    private synchronized boolean remove(Node n, Action a) {
        Entry e = entries.get(n);
        if (e == null || !e.actions.remove(a))
            return false;
        if (e.actions.isEmpty())
            entries.remove(n);
        return true;
    }

    public void removeAllActions(Node n) {
        Entry e;
        synchronized (this) {
            e = entries.remove(n);
        }
        if (e != null)
            for (Action a : e.actions)
                a.stop();
    }

    public void removeAllActions(Node n, boolean cleanup) {
        removeAllActions(n);
    }

    public synchronized void pauseAllActions(Node n) {
        Entry e = entries.get(n);
        if (e != null)
            e.paused = true;
    }

    public synchronized void resumeAllActions(Node n) {
        Entry e = entries.get(n);
        if (e != null)
            e.paused = false;
    }

    public synchronized int getRunningActionCount(Node n) {
        Entry e = entries.get(n);
        return e == null ? 0 : e.actions.size();
    }
}
