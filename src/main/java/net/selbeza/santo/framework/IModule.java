/*
 * Shared init contract for the modules: each takes the Activity and reports success.
 */
package net.selbeza.santo.framework;

import android.app.Activity;

/**
 * 定义模块初始化的方法应该用的参数和返回值类型
 * 
 */
public interface IModule {
    public boolean init(Activity app);
}
