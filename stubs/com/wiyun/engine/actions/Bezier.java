// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions;

import com.wiyun.engine.types.WYBezierConfig;

/** Moves along the cubic curve from start to end through the two control points. */
public class Bezier extends IntervalAction {
    private final WYBezierConfig c;

    private Bezier(float duration, WYBezierConfig c) {
        super(duration);
        this.c = c;
    }

    public static Bezier make(float duration, WYBezierConfig c) {
        return new Bezier(duration, c);
    }

    private static float at(float t, float a, float b, float d, float e) {
        float u = 1 - t;
        return u * u * u * a + 3 * u * u * t * b + 3 * u * t * t * d + t * t * t * e;
    }

    @Override
    protected void apply(float t) {
        target.setPosition(at(t, c.startX, c.cp1X, c.cp2X, c.endX), at(t, c.startY, c.cp1Y, c.cp2Y, c.endY));
    }
}
