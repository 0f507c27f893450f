// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.nodes.Node;

/** Runs its action over the same time and to the same end state, with t reshaped by ease(t). */
abstract class Ease extends IntervalAction {
    private final IntervalAction action;

    Ease(IntervalAction action) {
        super(action.getDuration());
        this.action = action;
    }

    abstract float ease(float t);

    @Override
    public void start(Node target) {
        action.start(target);
        super.start(target);
    }

    @Override
    protected void apply(float t) {
        action.update(t >= 1 ? 1 : ease(t));
    }

    @Override
    public void stop() {
        action.stop();
        super.stop();
    }
}
