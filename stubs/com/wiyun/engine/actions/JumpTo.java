// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions;

/** Moves in a straight line while making the given number of jumps of the given height. */
public class JumpTo extends IntervalAction {
    private final float startX, startY, endX, endY, height;
    private final int jumps;

    private JumpTo(float duration, float startX, float startY, float endX, float endY, float height, int jumps) {
        super(duration);
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.height = height;
        this.jumps = jumps;
    }

    public static JumpTo make(float duration, float startX, float startY, float endX, float endY, float height,
            int jumps) {
        return new JumpTo(duration, startX, startY, endX, endY, height, jumps);
    }

    @Override
    protected void apply(float t) {
        float f = t * jumps % 1;
        float lift = t < 1 ? height * 4 * f * (1 - f) : 0;
        target.setPosition(startX + (endX - startX) * t, startY + (endY - startY) * t + lift);
    }
}
