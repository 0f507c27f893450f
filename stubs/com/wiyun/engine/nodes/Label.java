// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.nodes;

/** A text label: no fonts here, so each character is one font size square. */
public class Label extends Node {
    private final float fontSize;
    private String text;

    public Label(String text, float fontSize) {
        this.fontSize = fontSize;
        setAnchorPercent(0.5f, 0.5f);
        setText(text);
    }

    public static Label make(String text) {
        return new Label(text, 16);
    }

    public static Label make(String text, float fontSize) {
        return new Label(text, fontSize);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        setContentSize(text.length() * fontSize, fontSize);
    }
}
