// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.types;

public class WYRect {
    public WYPoint origin;
    public WYSize size;

    public static WYRect make(float x, float y, float w, float h) {
        return make(WYPoint.make(x, y), WYSize.make(w, h));
    }

    public static WYRect make(WYPoint origin, WYSize size) {
        WYRect r = new WYRect();
        r.origin = origin;
        r.size = size;
        return r;
    }

    public boolean containsPoint(WYPoint p) {
        return p.x >= origin.x && p.y >= origin.y && p.x <= origin.x + size.width && p.y <= origin.y + size.height;
    }

    public boolean isIntersect(WYRect r) {
        return origin.x <= r.origin.x + r.size.width && r.origin.x <= origin.x + size.width
                && origin.y <= r.origin.y + r.size.height && r.origin.y <= origin.y + size.height;
    }
}
