// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Jitters the target within a radius of where it started, and puts it back at the end. */
public class Shake extends IntervalAction {
    private final float radius;
    private float x, y;

    private Shake(float duration, float radius) {
        super(duration);
        this.radius = radius;
    }

    public static Shake make(float duration, float radius) {
        return new Shake(duration, radius);
    }

    @Override
    public void start(Node target) {
        x = target.getPositionX();
        y = target.getPositionY();
        super.start(target);
    }

    @Override
    protected void apply(float t) {
        float r = t < 1 ? radius : 0;
        target.setPosition(x + (float) (Math.random() * 2 - 1) * r, y + (float) (Math.random() * 2 - 1) * r);
    }
}
