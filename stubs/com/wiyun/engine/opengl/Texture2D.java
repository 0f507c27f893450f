// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.opengl;

import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;

public class Texture2D {
    private final float width, height;

    private Texture2D(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** A texture of the PNG resource's pixel size. */
    public static Texture2D makePNG(int resId) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        o.inScaled = false;
        BitmapFactory.decodeResource(Director.getInstance().getContext().getResources(), resId, o);
        return new Texture2D(o.outWidth, o.outHeight);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setRepeat(boolean repeat) {
    }
}
