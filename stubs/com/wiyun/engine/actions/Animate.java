// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;

/** Shows an Animation's frames on a sprite's texture rect, each for its delay. */
public class Animate extends IntervalAction {
    private final Animation animation;

    private Animate(Animation animation) {
        super(animation.getDuration());
        this.animation = animation;
    }

    public static Animate make(Animation animation) {
        return new Animate(animation);
    }

    @Override
    protected void apply(float t) {
        ((Sprite) target).setTextureRect(animation.getFrameAt(t * duration));
    }
}
