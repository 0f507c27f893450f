/*
 * Holds four integer edge values that all start at zero; copy() builds a separate instance
 * carrying the same four values, so later edits to one do not touch the other.
 */
package net.selbeza.santo.framework.util.model;

public class LayoutArea {

    public int top = 0;
    public int left = 0;
    public int bottom = 0;
    public int right = 0;

    public LayoutArea copy() {
        LayoutArea layoutArea = new LayoutArea();
        layoutArea.top = top;
        layoutArea.left = left;
        layoutArea.bottom = bottom;
        layoutArea.right = right;
        return layoutArea;
    }
}
