// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.nodes;

public class Layer extends Node {
    public Layer() {
        fillWindow();
    }

    public static Layer make() {
        return new Layer();
    }
}
