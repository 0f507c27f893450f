// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** An action moves its target from start to stop; ActionManager drives it with start, step, stop. */
public abstract class Action implements Cloneable {
    public interface Callback {
        void onStart(int pointer);

        void onUpdate(int pointer, float t);

        void onStop(int pointer);
    }

    private Callback callback;
    private volatile boolean running;
    private float elapsed;
    protected Node target;
    protected float duration;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Action autoRelease() {
        return this;
    }

    /** A copy that is not running and has no callback; composite actions share their inner ones. */
    public Action copy() {
        try {
            Action a = (Action) clone();
            a.callback = null;
            a.running = false;
            return a;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public float getDuration() {
        return duration;
    }

    public boolean isRunning() {
        return running;
    }

    public void start(Node target) {
        this.target = target;
        elapsed = 0;
        running = true;
        if (callback != null)
            callback.onStart(System.identityHashCode(this));
    }

    public void step(float dt) {
        elapsed += dt;
        update(duration > 0 ? Math.min(1, elapsed / duration) : 1);
    }

    public boolean isDone() {
        return elapsed >= duration;
    }

    /** Shows the state at t (0..1), then reports it. */
    public void update(float t) {
        apply(t);
        if (callback != null)
            callback.onUpdate(System.identityHashCode(this), t);
    }

    protected void apply(float t) {
    }

    /** Ends the action once; onStop runs after it is marked stopped. */
    public void stop() {
        if (!running)
            return;
        running = false;
        if (callback != null)
            callback.onStop(System.identityHashCode(this));
    }
}
