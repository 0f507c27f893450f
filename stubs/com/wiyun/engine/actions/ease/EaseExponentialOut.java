// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;

public class EaseExponentialOut extends Ease {
    private EaseExponentialOut(IntervalAction action) {
        super(action);
    }

    public static EaseExponentialOut make(IntervalAction action) {
        return new EaseExponentialOut(action);
    }

    @Override
    float ease(float t) {
        return 1 - (float) Math.pow(2, -10 * t);
    }
}
