// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.types;

/** A cubic curve: start, two control points, end. */
public class WYBezierConfig {
    public float startX, startY, cp1X, cp1Y, cp2X, cp2Y, endX, endY;
}
