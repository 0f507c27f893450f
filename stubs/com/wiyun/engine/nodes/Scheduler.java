// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.nodes;

import java.util.ArrayList;

public class Scheduler {
    private static final Scheduler instance = new Scheduler();
    private final ArrayList<Timer> timers = new ArrayList<>();

    public static Scheduler getInstance() {
        return instance;
    }

    public void schedule(Timer t) {
        synchronized (timers) {
            if (!timers.contains(t))
                timers.add(t);
        }
    }

    public void unschedule(Timer t) {
        synchronized (timers) {
            timers.remove(t);
        }
    }

    public void tick(float dt) {
        ArrayList<Timer> now;
        synchronized (timers) {
            now = new ArrayList<>(timers);
        }
        for (Timer t : now) {
            boolean live;
            synchronized (timers) {
                live = timers.contains(t);
            }
            if (live)
                t.tick(dt);
        }
    }
}
