// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.List;

public class Node {
    private static int nextPointer = 1;

    private final int pointer;
    private Node parent;
    private final ArrayList<Node> children = new ArrayList<>();
    private int z, tag = -1;
    private boolean visible = true, enabled = true, touchEnabled, relativeAnchor = true, running;
    private float x, y, anchorX, anchorY, width, height, scaleX = 1, scaleY = 1, rotation;
    private int alpha = 255;
    private WYColor3B color;
    private Object userData;
    private INodeVirtualMethods virtualMethods;

    public Node() {
        synchronized (Node.class) {
            pointer = nextPointer++;
        }
    }

    private Node(int pointer) {
        this.pointer = pointer;
    }

    /** Layers and scenes: window-sized, anchored at the centre, positioned by their corner. */
    void fillWindow() {
        WYSize s = Director.getInstance().getWindowSize();
        setContentSize(s.width, s.height);
        setAnchorPercent(0.5f, 0.5f);
        relativeAnchor = false;
    }

    public int getPointer() {
        return pointer;
    }

    /** A memory hint: nothing to free here. */
    public void autoRelease() {
    }

    public void autoRelease(boolean release) {
    }

    // children, kept by z-order then insertion

    public void addChild(Node child) {
        addChild(child, child.z);
    }

    public void addChild(Node child, int z) {
        addChild(child, z, child.tag);
    }

    public void addChild(Node child, int z, int tag) {
        child.tag = tag;
        child.parent = this;
        insert(child, z);
        if (running)
            child.enter();
    }

    private void insert(Node child, int z) {
        child.z = z;
        synchronized (children) {
            int i = children.size();
            while (i > 0 && children.get(i - 1).z > z)
                i--;
            children.add(i, child);
        }
    }

    public void removeChild(Node child, boolean cleanup) {
        boolean removed;
        synchronized (children) {
            removed = children.remove(child);
        }
        if (!removed)
            return;
        if (running)
            child.exit();
        if (cleanup)
            child.cleanup();
        child.parent = null;
    }

    public void removeChild(int tag, boolean cleanup) {
        removeChild(getChild(tag), cleanup);
    }

    public void removeAllChildren(boolean cleanup) {
        for (Node c : getChildren())
            removeChild(c, cleanup);
    }

    private void cleanup() {
        stopAllActions();
        for (Node c : getChildren())
            c.cleanup();
    }

    public void reorderChild(Node child, int z) {
        synchronized (children) {
            if (children.remove(child))
                insert(child, z);
        }
    }

    public List<Node> getChildren() {
        synchronized (children) {
            return new ArrayList<>(children);
        }
    }

    public Node getChild(int tag) {
        for (Node c : getChildren())
            if (c.tag == tag)
                return c;
        return new Node(0);
    }

    public Node getParent() {
        return parent;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getZOrder() {
        return z;
    }

    public void setZOrder(int z) {
        if (parent != null)
            parent.reorderChild(this, z);
        else
            this.z = z;
    }

    // life cycle

    public void setJavaVirtualMethods(INodeVirtualMethods m) {
        virtualMethods = m;
    }

    void enter() {
        running = true;
        if (virtualMethods != null)
            virtualMethods.jOnEnter();
        for (Node c : getChildren())
            c.enter();
    }

    void exit() {
        running = false;
        if (virtualMethods != null)
            virtualMethods.jOnExit();
        for (Node c : getChildren())
            c.exit();
    }

    // state

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public void setAlpha(int alpha) {
        // Only stored here and never read, so changing it alters nothing shown, unlike the engine,
        // where alpha sets the node's opacity when it is drawn.
        this.alpha = alpha;
    }

    public void setColor(WYColor3B color) {
        // Only stored here and never read, unlike the engine, where the colour tints the node when
        // it is drawn.
        this.color = color;
    }

    /** No renderer here: nothing is drawn anyway. */
    public void setNoDraw(boolean noDraw) {
    }

    // actions

    public void runAction(Action a) {
        ActionManager.getInstance().addAction(a, this);
    }

    public void stopAllActions() {
        ActionManager.getInstance().removeAllActions(this);
    }

    public int getRunningActionCount() {
        return ActionManager.getInstance().getRunningActionCount(this);
    }

    // geometry

    public float getPositionX() {
        return x;
    }

    public float getPositionY() {
        return y;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public WYPoint getPosition() {
        return WYPoint.make(x, y);
    }

    public void setPosition(WYPoint p) {
        setPosition(p.x, p.y);
    }

    public void translate(float dx, float dy) {
        setPosition(x + dx, y + dy);
    }

    public float getAnchorPercentX() {
        return anchorX;
    }

    public float getAnchorPercentY() {
        return anchorY;
    }

    public void setAnchorPercentX(float ax) {
        anchorX = ax;
    }

    public void setAnchorPercentY(float ay) {
        anchorY = ay;
    }

    public void setAnchorPercent(float ax, float ay) {
        anchorX = ax;
        anchorY = ay;
    }

    public void setRelativeAnchorPoint(boolean relative) {
        relativeAnchor = relative;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setContentSize(float w, float h) {
        width = w;
        height = h;
    }

    public float getScale() {
        return scaleX;
    }

    public void setScale(float s) {
        scaleX = scaleY = s;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    /** Maps a point of this node's space to its parent's: rotation is clockwise, about the anchor. */
    private WYPoint toParent(float px, float py) {
        float ax = anchorX * width, ay = anchorY * height;
        double r = Math.toRadians(-rotation);
        float dx = (px - ax) * scaleX, dy = (py - ay) * scaleY;
        float ox = relativeAnchor ? 0 : ax, oy = relativeAnchor ? 0 : ay;
        return WYPoint.make(x + ox + (float) (dx * Math.cos(r) - dy * Math.sin(r)),
                y + oy + (float) (dx * Math.sin(r) + dy * Math.cos(r)));
    }

    private WYPoint fromParent(float px, float py) {
        float ax = anchorX * width, ay = anchorY * height;
        double r = Math.toRadians(rotation);
        float dx = px - x - (relativeAnchor ? 0 : ax), dy = py - y - (relativeAnchor ? 0 : ay);
        return WYPoint.make(ax + (float) (dx * Math.cos(r) - dy * Math.sin(r)) / scaleX,
                ay + (float) (dx * Math.sin(r) + dy * Math.cos(r)) / scaleY);
    }

    public WYPoint convertToWorldSpace(float px, float py) {
        WYPoint p = WYPoint.make(px, py);
        for (Node n = this; n != null; n = n.parent)
            p = n.toParent(p.x, p.y);
        return p;
    }

    public WYPoint convertToNodeSpace(float wx, float wy) {
        WYPoint p = parent == null ? WYPoint.make(wx, wy) : parent.convertToNodeSpace(wx, wy);
        return fromParent(p.x, p.y);
    }

    public WYPoint convertTouchToNodeSpace(MotionEvent e) {
        WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
        return convertToNodeSpace(p.x, p.y);
    }

    public WYPoint getAbsolutePosition() {
        return convertToWorldSpace(anchorX * width, anchorY * height);
    }

    public WYRect getBoundingBoxRelativeToWorld() {
        WYPoint[] c = {convertToWorldSpace(0, 0), convertToWorldSpace(width, 0), convertToWorldSpace(0, height), convertToWorldSpace(width, height)};
        float x0 = c[0].x, y0 = c[0].y, x1 = x0, y1 = y0;
        for (WYPoint p : c) {
            x0 = Math.min(x0, p.x);
            y0 = Math.min(y0, p.y);
            x1 = Math.max(x1, p.x);
            y1 = Math.max(y1, p.y);
        }
        return WYRect.make(x0, y0, x1 - x0, y1 - y0);
    }

    // touches: the default handlers consume nothing

    public boolean wyTouchesBegan(MotionEvent e) {
        return false;
    }

    public boolean wyTouchesMoved(MotionEvent e) {
        return false;
    }

    public boolean wyTouchesEnded(MotionEvent e) {
        return false;
    }

    public boolean wyTouchesCancelled(MotionEvent e) {
        return false;
    }

    public boolean wyTouchesPointerBegan(MotionEvent e) {
        return false;
    }

    public boolean wyTouchesPointerEnded(MotionEvent e) {
        return false;
    }

    /** A touch hits the box from its origin up to, not including, its far edges. */
    boolean hits(WYPoint p) {
        WYRect b = getBoundingBoxRelativeToWorld();
        return p.x >= b.origin.x && p.y >= b.origin.y && p.x < b.origin.x + b.size.width && p.y < b.origin.y + b.size.height;
    }

    /** Adds the touch-enabled visible enabled nodes of this tree, front-most first. */
    void collectTouchable(List<Node> out) {
        if (!visible)
            return;
        List<Node> kids = getChildren();
        for (int i = kids.size() - 1; i >= 0 && kids.get(i).z >= 0; i--)
            kids.get(i).collectTouchable(out);
        if (touchEnabled && enabled && parent != null)
            out.add(this);
        for (int i = kids.size() - 1; i >= 0; i--)
            if (kids.get(i).z < 0)
                kids.get(i).collectTouchable(out);
    }
}
