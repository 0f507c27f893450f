// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.types;

public class WYColor4B {
    public int r, g, b, a;

    public WYColor4B(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
