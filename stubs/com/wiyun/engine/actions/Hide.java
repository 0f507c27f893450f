// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions;

public class Hide extends InstantAction {
    public static Hide make() {
        return new Hide();
    }

    @Override
    protected void apply(float t) {
        target.setVisible(false);
    }
}
