// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Restarts its action at the end of every turn, after that action's onStop, until removed. */
public class RepeatForever extends Action {
    private final IntervalAction action;

    private RepeatForever(IntervalAction action) {
        this.action = action;
    }

    public static RepeatForever make(IntervalAction action) {
        return new RepeatForever(action);
    }

    @Override
    public void start(Node target) {
        action.start(target);
        super.start(target);
    }

    @Override
    public void step(float dt) {
        action.step(dt);
        if (action.isDone()) {
            action.stop();
            if (isRunning())
                action.start(target);
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void stop() {
        action.stop();
        super.stop();
    }
}
