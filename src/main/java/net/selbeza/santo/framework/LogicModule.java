/*
 * Singleton holding game-wide logic flags. init only stores the Activity and reports success, and
 * startGame pushes the loading scene through ViewModule.
 */
package net.selbeza.santo.framework;

import android.app.Activity;

import net.selbeza.santo.view.scene.LoadingScene;

/**
 * 容纳逻辑运算的模块
 * 
 *
 */
public class LogicModule implements IModule {

    private static Activity _activity;
    private static final LogicModule _instance = new LogicModule();
    public boolean isSwitchUser = false; // 是否切换账号
    public boolean canConnectionNet = true; // 根据当前网络状态是否可点击需要联网的按钮

    private LogicModule() {
        if (_instance != null) {
            throw new NullPointerException("Instance of the Class is forbidden.");
        }
    }

    @Override
    public boolean init(Activity app) {
        _activity = app;
        return true;
    }

    public static final LogicModule getInstance() {
        return _instance;
    }

    public void startGame() {
        // Pushes rather than replaces, so the current scene stays on the Director's stack
        // underneath.
        ViewModule.getInstance().changeScene(LoadingScene.getInstance(), false);
    }
}
