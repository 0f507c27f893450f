// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions;

public class FadeOut extends IntervalAction {
    private FadeOut(float duration) {
        super(duration);
    }

    public static FadeOut make(float duration) {
        return new FadeOut(duration);
    }

    @Override
    protected void apply(float t) {
        target.setAlpha(Math.round(255 * (1 - t)));
    }
}
