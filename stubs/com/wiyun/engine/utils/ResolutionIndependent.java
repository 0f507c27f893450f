// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.utils;

import android.content.res.Resources;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.types.WYRect;

/** Scales dp values by the display density. */
public class ResolutionIndependent {
    private static float density() {
        Resources r = Director.getInstance().getContext() != null
                ? Director.getInstance().getContext().getResources() : Resources.getSystem();
        return r.getDisplayMetrics().density;
    }

    public static float resolveDp(float dp) {
        return dp * density();
    }

    public static WYRect resolve(WYRect r) {
        float d = density();
        return WYRect.make(r.origin.x * d, r.origin.y * d, r.size.width * d, r.size.height * d);
    }
}
