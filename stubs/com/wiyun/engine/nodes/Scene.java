// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.nodes;

public class Scene extends Node {
    public Scene() {
        fillWindow();
    }

    /** The back key; true when handled. */
    protected boolean onBackButton() {
        return false;
    }
}
