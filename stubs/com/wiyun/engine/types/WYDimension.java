// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.types;

public class WYDimension {
    public int x, y;

    public WYDimension(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static WYDimension make(int x, int y) {
        return new WYDimension(x, y);
    }

    public static boolean isEqual(WYDimension a, WYDimension b) {
        return a.x == b.x && a.y == b.y;
    }
}
