// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.sound;

/** No sound device here: effects are not played. */
public class AudioManager {
    public static void playEffect(int resId) {
    }

    public static void setEffectVolumn(float volume) {
    }
}
