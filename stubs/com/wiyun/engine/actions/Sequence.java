// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Runs its actions one after another; an action may appear more than once. */
public class Sequence extends IntervalAction {
    private final Action[] actions;
    private int current;
    private float offset;

    private Sequence(Action[] actions) {
        super(0);
        this.actions = actions;
        for (Action a : actions)
            duration += a.duration;
    }

    public static Sequence make(Action... actions) {
        return new Sequence(actions);
    }

    @Override
    public void start(Node target) {
        current = 0;
        offset = 0;
        actions[0].start(target);
        super.start(target);
    }

    /** Finishes every action that ends before the time t stands for, then shows the one running at it. */
    @Override
    protected void apply(float t) {
        float time = t * duration;
        while (current + 1 < actions.length && time >= offset + actions[current].duration) {
            Action a = actions[current];
            a.update(1);
            a.stop();
            if (!isRunning())
                return;
            offset += a.duration;
            actions[++current].start(target);
        }
        Action a = actions[current];
        a.update(a.duration > 0 ? Math.min(1, (time - offset) / a.duration) : 1);
    }

    @Override
    public void stop() {
        actions[current].stop();
        super.stop();
    }
}
