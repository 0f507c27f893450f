/*
 * Mutable group of per-element layout settings with public fields that clear() resets together
 * before reuse.
 */
package net.selbeza.santo.framework.util.model;

public final class LayoutAttribute {
    public String id = null; // 资源id
    public String customId = null; // 自定义id
    public String type = null; // 类型
    public String remark = null; // 备注

    public int divided; // 分割多块
    public int zOrder = 0;

    public boolean isScaleX = false;
    public boolean isScaleY = false;
    public float scaleX;
    public float scaleY;
    public float x;
    public float y;

    // 清空属性
    public final void clear() {
        this.id = null; // 资源id
        this.customId = null; // 自定义id
        this.type = null; // 类型
        // Divided and both scales reset to 1, not 0, so a cleared attribute describes one block at
        // natural size.
        this.divided = 1; // 分割多块
        this.zOrder = 0;
        this.isScaleX = false;
        this.isScaleY = false;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        // The position resets to the middle value 0.5 on both axes; remark is the one field
        // clear() leaves as it is.
        x = 0.5f;
        y = 0.5f;
    }

}
