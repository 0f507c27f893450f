// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Sprite extends Node {
    private Texture2D texture;
    private WYRect rect;

    public Sprite(Texture2D tex) {
        this(tex, WYRect.make(0, 0, tex.getWidth(), tex.getHeight()));
    }

    public Sprite(Texture2D tex, WYRect rect) {
        texture = tex;
        setAnchorPercent(0.5f, 0.5f);
        setTextureRect(rect);
    }

    public static Sprite make(Texture2D tex) {
        return new Sprite(tex);
    }

    public static Sprite make(Texture2D tex, WYRect rect) {
        return new Sprite(tex, rect);
    }

    public Texture2D getTexture() {
        return texture;
    }

    public void setTexture(Texture2D tex) {
        // Only swaps the held reference here, so nothing shown changes, unlike the engine, where
        // the sprite draws the new texture.
        texture = tex;
    }

    public void setTextureRect(WYRect rect) {
        this.rect = rect;
        setContentSize(rect.size.width, rect.size.height);
    }
}
