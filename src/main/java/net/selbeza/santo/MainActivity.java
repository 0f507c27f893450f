/*
 * Hosts the game and starts it. onCreate attaches the engine's Director to the GL surface,
 * initialises the data, view and logic modules, then starts the game. The back key goes to the
 * Director before the activity's own handling. The three dialog methods build dialogs through
 * confirm that cannot be cancelled, and show them through show on the UI thread, so game code on
 * other threads can call them.
 */
package net.selbeza.santo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.WYGLSurfaceView;

import net.selbeza.santo.data.db.User;
import net.selbeza.santo.framework.DataModule;
import net.selbeza.santo.framework.LogicModule;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.logic.manager.UserManager;
import net.selbeza.santo.view.layer.MainStatusLayer;
import net.selbeza.santo.view.scene.MainScene;

public class MainActivity extends Activity {

    /**
     * Shared yes action for dialogs whose only outcome is closing the activity.
     */
    private final DialogInterface.OnClickListener _quit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        Director.getInstance().attachInView((WYGLSurfaceView) findViewById(R.id.gameSurface));
        // ViewModule reads the window size, so the view must be attached first.
        DataModule.getInstance().init(this);
        ViewModule.getInstance().init(this);
        // startGame is called only after all three modules have been initialised.
        LogicModule.getInstance().init(this);
        LogicModule.getInstance().startGame();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Director sees back first; if it consumes the key, the activity's default handling,
        // which would finish the activity, is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && Director.getInstance().onKeyDown(event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The Director is ended before the activity's own teardown.
        Director.getInstance().end();
        super.onDestroy();
    }

    /**
     * Yes saves the start of the running stamina period as outTime, then quits.
     */
    public void showExitConfirm() {
        show(confirm("确定退出游戏吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Null until MainScene has started: no stamina period runs yet.
                MainStatusLayer status = MainScene.getInstance().getController().mainStatusLayer;
                if (status != null) {
                    User user = UserManager.getInstance().getUser();
                    // The moment comes from the status layer's controller date, in milliseconds.
                    user.outTime = status.getController().getDate().getTime();
                    UserManager.getInstance().saveUser(user);
                }
                // The activity finishes whether or not a status layer existed.
                finish();
            }
        }).setNegativeButton("取消", null));
    }

    /**
     * The UI is paused behind it, so the only way out is to quit.
     */
    public void showSocketNullConfirm() {
        show(confirm("网络连接失败，请检查网络后重新进入游戏。", _quit));
    }

    /**
     * Yes quits to update; no resumes the paused UI and goes on with this version.
     */
    public void showUpdateConfirm() {
        show(confirm("发现新版本，是否退出并更新？", _quit).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Director.getInstance().resumeUI();
                    }
                }));
    }

    private AlertDialog.Builder confirm(String message, DialogInterface.OnClickListener yes) {
        // Not cancellable, so back or an outside tap cannot dismiss it; the user must press a
        // button.
        return new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton("确定", yes);
    }

    private void show(final AlertDialog.Builder builder) {
        // builder.show must run on the UI thread, because callers may be on other threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.show();
            }
        });
    }
}
