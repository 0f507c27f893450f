/*
 * Touch contract covering single-touch begin, move and end plus multi-touch begin and end; each
 * method receives the Android MotionEvent and returns a boolean.
 */
package net.selbeza.santo.framework;

import android.view.MotionEvent;

/**
 * 定义触控处理方法
 * 
 *
 */
public interface ITouchController {
    public boolean onTouchBegin(MotionEvent event); // 触摸开始处理方法

    public boolean onTouchEnd(MotionEvent event); // 触摸结束处理方法

    public boolean onTouchMove(MotionEvent event); // 触摸移动处理方法

    public boolean onMutliTouchBegin(MotionEvent event); // 多点触摸开始处理方法

    public boolean onMutliTouchEnd(MotionEvent event); // 多点触摸结束处理方法
}
