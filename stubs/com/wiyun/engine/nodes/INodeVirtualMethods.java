// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.nodes;

public interface INodeVirtualMethods {
    void jDraw();

    void jOnEnter();

    void jOnEnterTransitionDidFinish();

    void jOnExit();
}
