// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

/** Shows its selected node while a touch begun on it is down; a release on it invokes the selector. */
public class Button extends Node {
    private final Node normal, selected, disabled;
    private final TargetSelector selector;
    private Node shown;
    private boolean pressed;

    public Button(Node normal, Node selected, Node disabled, TargetSelector selector) {
        this.normal = normal;
        this.selected = selected;
        this.disabled = disabled;
        this.selector = selector;
        for (Node n : new Node[] {normal, selected, disabled})
            n.setPosition(n.getAnchorPercentX() * n.getWidth(), n.getAnchorPercentY() * n.getHeight());
        setAnchorPercent(0.5f, 0.5f);
        setContentSize(normal.getWidth(), normal.getHeight());
        setTouchEnabled(true);
        show(normal);
    }

    private void show(Node n) {
        if (shown == n)
            return;
        if (shown != null)
            removeChild(shown, false);
        shown = n;
        addChild(n);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        pressed = false;
        show(enabled ? normal : disabled);
    }

    /** A pressed button follows its touch outside its box too. */
    @Override
    boolean hits(WYPoint p) {
        return pressed || super.hits(p);
    }

    private boolean inside(MotionEvent e) {
        return super.hits(Director.getInstance().convertToGL(e.getX(), e.getY()));
    }

    @Override
    public boolean wyTouchesBegan(MotionEvent e) {
        pressed = true;
        show(selected);
        return true;
    }

    @Override
    public boolean wyTouchesMoved(MotionEvent e) {
        if (pressed)
            show(inside(e) ? selected : normal);
        return pressed;
    }

    @Override
    public boolean wyTouchesEnded(MotionEvent e) {
        if (!pressed)
            return false;
        pressed = false;
        show(normal);
        if (inside(e) && selector != null)
            selector.invoke();
        return true;
    }

    @Override
    public boolean wyTouchesCancelled(MotionEvent e) {
        boolean was = pressed;
        pressed = false;
        show(normal);
        return was;
    }
}
