// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.events;

import android.view.MotionEvent;

public interface ITouchHandler {
    boolean wyTouchesBegan(MotionEvent e);

    boolean wyTouchesMoved(MotionEvent e);

    boolean wyTouchesEnded(MotionEvent e);

    boolean wyTouchesCancelled(MotionEvent e);
}
