// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.opengl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;

public class WYGLSurfaceView extends View {
    public WYGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Director.getInstance().dispatchTouch(e);
        return true;
    }
}
