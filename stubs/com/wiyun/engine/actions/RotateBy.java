// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Turns by an angle from the target's rotation when it starts. */
public class RotateBy extends IntervalAction {
    private final float delta;
    private float from;

    private RotateBy(float duration, float delta) {
        super(duration);
        this.delta = delta;
    }

    public static RotateBy make(float duration, float delta) {
        return new RotateBy(duration, delta);
    }

    @Override
    public void start(Node target) {
        from = target.getRotation();
        super.start(target);
    }

    @Override
    protected void apply(float t) {
        target.setRotation(from + delta * t);
    }
}
