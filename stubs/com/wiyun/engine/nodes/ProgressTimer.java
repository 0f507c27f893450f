// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

/** A texture shown up to a percentage; no renderer here, so the fill style is not kept. */
public class ProgressTimer extends Node {
    private float percentage;

    public ProgressTimer(Texture2D tex) {
        setAnchorPercent(0.5f, 0.5f);
        setContentSize(tex.getWidth(), tex.getHeight());
    }

    public static ProgressTimer make(Texture2D tex) {
        return new ProgressTimer(tex);
    }

    public void setStyle(int style) {
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }
}
