// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions;

public class MoveTo extends IntervalAction {
    private final float startX, startY, endX, endY;

    private MoveTo(float duration, float startX, float startY, float endX, float endY) {
        super(duration);
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    public static MoveTo make(float duration, float startX, float startY, float endX, float endY) {
        return new MoveTo(duration, startX, startY, endX, endY);
    }

    @Override
    public MoveTo reverse() {
        return new MoveTo(duration, endX, endY, startX, startY);
    }

    @Override
    protected void apply(float t) {
        target.setPosition(startX + (endX - startX) * t, startY + (endY - startY) * t);
    }
}
