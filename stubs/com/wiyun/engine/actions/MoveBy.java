// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Moves by an offset from wherever the target is when it starts. */
public class MoveBy extends IntervalAction {
    private final float dx, dy;
    private float startX, startY;

    private MoveBy(float duration, float dx, float dy) {
        super(duration);
        this.dx = dx;
        this.dy = dy;
    }

    public static MoveBy make(float duration, float dx, float dy) {
        return new MoveBy(duration, dx, dy);
    }

    @Override
    public MoveBy reverse() {
        return new MoveBy(duration, -dx, -dy);
    }

    @Override
    public void start(Node target) {
        startX = target.getPositionX();
        startY = target.getPositionY();
        super.start(target);
    }

    @Override
    protected void apply(float t) {
        target.setPosition(startX + dx * t, startY + dy * t);
    }
}
