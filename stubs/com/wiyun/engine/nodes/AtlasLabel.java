// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

/** A label drawn from an atlas: its size is the sum of its glyph rects. */
public class AtlasLabel extends Node {
    private final CharMap map;
    private String text;

    public AtlasLabel(String text, Texture2D tex, CharMap map) {
        this.map = map;
        setAnchorPercent(0.5f, 0.5f);
        setText(text);
    }

    public static AtlasLabel make(String text, Texture2D tex, CharMap map) {
        return new AtlasLabel(text, tex, map);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        float w = 0, h = 0;
        for (char c : text.toCharArray()) {
            WYRect r = map.rects.get(c);
            if (r != null) {
                w += r.size.width;
                h = Math.max(h, r.size.height);
            }
        }
        setContentSize(w, h);
    }
}
