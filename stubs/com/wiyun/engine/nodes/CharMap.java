// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYRect;

import java.util.HashMap;

/** The glyph rect of each character in an atlas texture. */
public class CharMap {
    final HashMap<Character, WYRect> rects = new HashMap<>();

    public static CharMap make() {
        return new CharMap();
    }

    public void mapChar(WYRect rect, char c) {
        rects.put(c, rect);
    }
}
