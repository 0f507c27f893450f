// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;

public class ColorLayer extends Layer {
    public ColorLayer(WYColor4B c) {
        setColor(new WYColor3B(c.r, c.g, c.b));
        setAlpha(c.a);
    }

    public static ColorLayer make(WYColor4B c) {
        return new ColorLayer(c);
    }
}
