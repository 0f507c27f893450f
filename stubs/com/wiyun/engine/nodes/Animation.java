// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

/** Texture rects of a sprite's frames, each shown for its delay in seconds. */
public class Animation {
    private final ArrayList<WYRect> frames = new ArrayList<>();
    private final ArrayList<Float> delays = new ArrayList<>();

    public Animation(int id) {
    }

    public void addFrame(float delay, WYRect... rects) {
        for (WYRect r : rects) {
            frames.add(r);
            delays.add(delay);
        }
    }

    public float getDuration() {
        float d = 0;
        for (float f : delays)
            d += f;
        return d;
    }

    /** The frame shown at a time from the start; the last one from the end on. */
    public WYRect getFrameAt(float time) {
        for (int i = 0; i < frames.size() - 1; i++) {
            time -= delays.get(i);
            if (time < 0)
                return frames.get(i);
        }
        return frames.get(frames.size() - 1);
    }
}
