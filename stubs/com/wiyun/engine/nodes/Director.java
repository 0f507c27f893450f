// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class Director {
    private static final Director instance = new Director();

    /** No renderer here: GL state calls (all void) do nothing. */
    public GL10 gl = (GL10) java.lang.reflect.Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> null);
    private WYGLSurfaceView view;
    private Context context;
    private final ArrayList<Scene> scenes = new ArrayList<>();
    private Handler handler;
    private int frameRate = 60;
    private long lastFrame;
    /**
     * Each frame here only advances the Scheduler and then the ActionManager on the main looper,
     * and nothing is drawn, unlike the engine's Director, which also renders the running scene.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastFrame) / 1000f;
            lastFrame = now;
            handler.postDelayed(this, 1000 / frameRate);
            Scheduler.getInstance().tick(dt);
            ActionManager.getInstance().tick(dt);
        }
    };

    public static Director getInstance() {
        return instance;
    }

    public void attachInView(WYGLSurfaceView v) {
        view = v;
        context = v.getContext();
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        resumeUI();
    }

    public Context getContext() {
        return context;
    }

    public WYSize getWindowSize() {
        if (view != null && view.getWidth() > 0)
            return WYSize.make(view.getWidth(), view.getHeight());
        DisplayMetrics m = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
        return WYSize.make(m.widthPixels, m.heightPixels);
    }

    public WYPoint convertToGL(float x, float y) {
        return WYPoint.make(x, getWindowSize().height - y);
    }

    public void setMaxFrameRate(int fps) {
        frameRate = fps;
    }

    public void pauseUI() {
        if (handler != null)
            handler.removeCallbacks(frame);
    }

    public void resumeUI() {
        pauseUI();
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, 1000 / frameRate);
    }

    public void end() {
        pauseUI();
        synchronized (scenes) {
            Scene top = getRunningScene();
            if (top != null)
                top.exit();
            scenes.clear();
        }
    }

    public Scene getRunningScene() {
        synchronized (scenes) {
            return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
        }
    }

    public void pushScene(Scene s) {
        synchronized (scenes) {
            Scene old = getRunningScene();
            scenes.add(s);
            switched(old);
        }
    }

    public void replaceScene(Scene s) {
        synchronized (scenes) {
            Scene old = getRunningScene();
            if (old != null)
                scenes.remove(scenes.size() - 1);
            scenes.add(s);
            switched(old);
        }
    }

    public void popScene() {
        synchronized (scenes) {
            Scene old = getRunningScene();
            if (old != null)
                scenes.remove(scenes.size() - 1);
            switched(old);
        }
    }

    private void switched(Scene old) {
        Scene now = getRunningScene();
        if (old == now)
            return;
        if (old != null)
            old.exit();
        if (now != null)
            now.enter();
    }

    /** The back key goes to the running scene; true when it handled it. */
    public boolean onKeyDown(KeyEvent e) {
        Scene s = getRunningScene();
        return e.getKeyCode() == KeyEvent.KEYCODE_BACK && s != null && s.onBackButton();
    }

    /** Hands a touch to the running scene's nodes under it, front-most first, then to the scene. */
    public void dispatchTouch(MotionEvent e) {
        Scene s = getRunningScene();
        if (s == null)
            return;
        int i = e.getActionIndex();
        WYPoint p = convertToGL(e.getX(i), e.getY(i));
        List<Node> targets = new ArrayList<>();
        s.collectTouchable(targets);
        if (s.isTouchEnabled())
            targets.add(s);
        for (Node n : targets)
            if ((n == s || n.hits(p)) && deliver(n, e))
                return;
    }

    private static boolean deliver(Node n, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return n.wyTouchesBegan(e);
            case MotionEvent.ACTION_MOVE:
                return n.wyTouchesMoved(e);
            case MotionEvent.ACTION_UP:
                return n.wyTouchesEnded(e);
            case MotionEvent.ACTION_CANCEL:
                return n.wyTouchesCancelled(e);
            case MotionEvent.ACTION_POINTER_DOWN:
                return n.wyTouchesPointerBegan(e);
            case MotionEvent.ACTION_POINTER_UP:
                return n.wyTouchesPointerEnded(e);
            default:
                return false;
        }
    }
}
