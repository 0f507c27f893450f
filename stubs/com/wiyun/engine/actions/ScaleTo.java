// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions;

public class ScaleTo extends IntervalAction {
    private final float fromX, fromY, toX, toY;

    private ScaleTo(float duration, float fromX, float fromY, float toX, float toY) {
        super(duration);
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    public static ScaleTo make(float duration, float from, float to) {
        return new ScaleTo(duration, from, from, to, to);
    }

    public static ScaleTo make(float duration, float fromX, float fromY, float toX, float toY) {
        return new ScaleTo(duration, fromX, fromY, toX, toY);
    }

    @Override
    protected void apply(float t) {
        target.setScaleX(fromX + (toX - fromX) * t);
        target.setScaleY(fromY + (toY - fromY) * t);
    }
}
