// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

/** No renderer here, so there is nothing to fade: the scene shows at once. */
public class CrossFadeTransition {
    public static Scene make(float duration, Scene next) {
        return next;
    }
}
