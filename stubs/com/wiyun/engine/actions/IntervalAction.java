// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions;

public abstract class IntervalAction extends Action {
    protected IntervalAction(float duration) {
        this.duration = duration;
    }

    public IntervalAction reverse() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + ".reverse");
    }
}
