// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions;

public class DelayTime extends IntervalAction {
    private DelayTime(float duration) {
        super(duration);
    }

    public static DelayTime make(float duration) {
        return new DelayTime(duration);
    }
}
