// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions;

public class Show extends InstantAction {
    public static Show make() {
        return new Show();
    }

    @Override
    protected void apply(float t) {
        target.setVisible(true);
    }
}
