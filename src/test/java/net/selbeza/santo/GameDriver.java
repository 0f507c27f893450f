package net.selbeza.santo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.types.WYRect;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.ILayout;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives MainActivity under Robolectric as a player would: clock, taps, keys, fields, dialogs. */
public class GameDriver {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    private int toastsSeen;
    private AlertDialog dialogSeen;

    public GameDriver() {
        // a phone with network location on: fixes come only when fix() gives one
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Runs the main looper's clock in 50 ms steps, in step with real time for the game's threads. */
    public GameDriver run(double seconds) {
        for (int i = 0; i < seconds * 20; i++) {
            long start = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            report();
            long left = 50 - (System.currentTimeMillis() - start);
            try { Thread.sleep(Math.max(left, 1)); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return this;
    }

    /** Runs until the named scene class is running, for at most the given seconds. */
    public boolean runUntilScene(String sceneName, double seconds) {
        for (int i = 0; i < seconds * 4 && !sceneName.equals(sceneName()); i++) run(0.25);
        return sceneName.equals(sceneName());
    }

    /** The running scene: the game's scene class that wraps it, else the engine's class. */
    public String sceneName() {
        Scene s = Director.getInstance().getRunningScene();
        if (s == null) return "none";
        Object game = game(s);
        return (game != null ? game : s).getClass().getSimpleName();
    }

    /** The game's scene object that an engine scene belongs to (its inner class's outer), or null. */
    private static Object game(Scene s) {
        try {
            return field(s, "this$0");
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** A field of that object, private or not. */
    public static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The front-most visible node of that name in the running scene or any layer in it. */
    public Node find(String name) {
        Scene s = Director.getInstance().getRunningScene();
        // a plain engine scene has no named children
        Object game = game(s);
        Node found = game != null ? ((ILayout) game).getChild(name) : null;
        Node inLayer = find(s, name);
        return inLayer != null ? inLayer : found;
    }

    private Node find(Node parent, String name) {
        Node found = null;
        for (Node child : parent.getChildren()) {
            if (!child.isVisible()) continue;
            Node n = child instanceof ILayout ? ((ILayout) child).getChild(name) : null;
            if (n != null && n.isVisible()) found = n;
            Node deeper = find(child, name);
            if (deeper != null) found = deeper;
        }
        return found;
    }

    public GameDriver tap(String name) {
        Node n = find(name);
        if (n == null) throw new AssertionError("no node " + name + " in " + sceneName());
        return tap(n);
    }

    /** Taps the middle of a node's box. */
    public GameDriver tap(Node n) {
        WYRect box = n.getBoundingBoxRelativeToWorld();
        float x = box.origin.x + box.size.width / 2, y = box.origin.y + box.size.height / 2;
        return touch(x, Director.getInstance().getWindowSize().height - y);
    }

    /** Taps a point of the 533x320 base screen (y from the top). */
    public GameDriver tapBase(float x, float y) {
        return touch(x * ViewModule.defaultWidthScale, y * ViewModule.defaultHeightScale);
    }

    public GameDriver touch(float x, float y) {
        touchEvent(MotionEvent.ACTION_DOWN, x, y);
        run(0.1);
        touchEvent(MotionEvent.ACTION_UP, x, y);
        return run(0.1);
    }

    public void touchEvent(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.findViewById(R.id.gameSurface).dispatchTouchEvent(e);
        e.recycle();
    }

    /** A two-finger event (screen pixels); POINTER_DOWN / POINTER_UP act on the second finger. */
    public void touchEvent2(int action, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        pp[1].id = 1;
        pc[0].x = x0; pc[0].y = y0; pc[1].x = x1; pc[1].y = y1;
        int a = action == MotionEvent.ACTION_MOVE ? action : action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        MotionEvent e = MotionEvent.obtain(now, now, a, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
        activity.findViewById(R.id.gameSurface).dispatchTouchEvent(e);
        e.recycle();
    }

    public GameDriver back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return run(0.1);
    }

    /** Presses the shown dialog's positive (yes) or negative button. */
    public GameDriver answer(boolean yes) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d == null || !d.isShowing()) throw new AssertionError("no dialog shown");
        d.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        return run(0.1);
    }

    public GameDriver type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        return this;
    }

    /** Gives the game a network location fix there, as the device's location service would. */
    public GameDriver fix(double latitude, double longitude) {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setAccuracy(30);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        return run(0.1);
    }

    /** A GET to the game server stand-in on this machine, as a client makes it: the answer's JSON. */
    public static JSONObject server(String path) throws IOException, JSONException {
        try (InputStream in = new URL("http://127.0.0.1:30021" + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A guest registered and logged in as its client does it: its login data (id, token, nickname...). */
    public static JSONObject guest() throws IOException, JSONException {
        String nick = server("/mars-demo/guestregister.action").getJSONObject("data").getString("nickname");
        return server("/mars-demo/userlogin.action?email=&password=&nickname=" + nick).getJSONObject("data");
    }

    /** The text of the newest toast, or null. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Prints new toasts and dialogs as they show. */
    private void report() {
        int count = ShadowToast.shownToastCount();
        for (; toastsSeen < count; toastsSeen++) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d != null && d != dialogSeen && d.isShowing()) {
            dialogSeen = d;
            ShadowAlertDialog sd = shadowOf(d);
            System.out.println("dialog: " + sd.getTitle() + " / " + sd.getMessage());
        }
    }
}
