// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;

public class EaseSineOut extends Ease {
    private EaseSineOut(IntervalAction action) {
        super(action);
    }

    public static EaseSineOut make(IntervalAction action) {
        return new EaseSineOut(action);
    }

    @Override
    float ease(float t) {
        return (float) Math.sin(t * Math.PI / 2);
    }
}
