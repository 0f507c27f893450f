// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.opengl;

import com.wiyun.engine.types.WYPoint;

/** No renderer here: drawing does nothing. */
public class Primitives {
    public static void drawLine(WYPoint from, WYPoint to) {
    }
}
