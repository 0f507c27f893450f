// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

/** Calls its selector every interval seconds while scheduled; "update(float)" targets get the elapsed time. */
public class Timer {
    private final TargetSelector selector;
    private final float interval;
    private float elapsed;
    private boolean oneShot;

    public Timer(Object target, String signature, float interval) {
        this(new TargetSelector(target, signature, new Object[] {0f}), interval);
    }

    public Timer(TargetSelector selector, float interval) {
        this.selector = selector;
        this.interval = interval;
    }

    public void setOneShot(boolean oneShot) {
        this.oneShot = oneShot;
    }

    void tick(float dt) {
        elapsed += dt;
        if (elapsed < interval)
            return;
        if (oneShot)
            Scheduler.getInstance().unschedule(this);
        selector.setArgument(0, elapsed);
        elapsed = 0;
        selector.invoke();
    }
}
