// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.utils;

public class Utilities {
    public static float d2r(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
