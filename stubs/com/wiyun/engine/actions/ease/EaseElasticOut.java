// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;

/** Overshoots the end and settles on it in shrinking swings. */
public class EaseElasticOut extends Ease {
    private static final float PERIOD = 0.3f;

    private EaseElasticOut(IntervalAction action) {
        super(action);
    }

    public static EaseElasticOut make(IntervalAction action) {
        return new EaseElasticOut(action);
    }

    @Override
    float ease(float t) {
        return 1 + (float) (Math.pow(2, -10 * t) * Math.sin((t - PERIOD / 4) * 2 * Math.PI / PERIOD));
    }
}
