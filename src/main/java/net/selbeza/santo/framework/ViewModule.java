/*
 * Singleton for screen size, shared textures, layouts and scene switching on top of the engine
 * Director. init records the Activity and reads the Director window size into the static width,
 * height and scale fields that other code, such as Slider, reads. Layouts are found through
 * DataModule by lowercased name and parsed by AutoLayout. Scene switches prepare the scene, hand
 * it to the Director, and then drive its controller's onInitialize and onStart. The Activity is
 * also used to show toasts and, cast to MainActivity, its confirm dialogs.
 */
package net.selbeza.santo.framework;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.widget.Toast;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.transitions.CrossFadeTransition;

import java.util.HashMap;
import java.util.Set;

import net.selbeza.santo.MainActivity;
import net.selbeza.santo.framework.gui.component.AbstractLayer;
import net.selbeza.santo.framework.gui.component.AbstractScene;
import net.selbeza.santo.framework.util.AutoLayout;
import net.selbeza.santo.framework.util.model.LayoutArea;

/**
 * 容纳所有界面的显示、切换的模块
 * 
 */
public class ViewModule implements IModule {
    private static final ViewModule _instance = new ViewModule();
    private static Activity _activity;
    /**
     * Cache of every texture in the common drawable group, keyed by full resource name and filled
     * on the first getCommonTexture call.
     */
    private static HashMap<String, Texture2D> _commonMap;
    /**
     * 世界窗口宽高。
     */
    public static int width = 0;
    public static int height = 0;
    /**
     * Ratio of the window size to the 533x320 base: an 800x480 window gives about 1.50 for width
     * (800/533) and exactly 1.5 for height.
     */
    public static float defaultWidthScale = 0;
    public static float defaultHeightScale = 0;

    /**
     * The single static instance is built while the field is still null, so only a later
     * construction throws.
     */
    private ViewModule() {
        if (_instance != null) {
            throw new NullPointerException("Instance of the Class is forbidden.");
        }

    }

    public static ViewModule getInstance() {
        return _instance;
    }

    /**
     * 初始化方法
     */
    public boolean init(Activity app) {

        _activity = app;

        // 获取当前窗口的宽高
        width = (int) Director.getInstance().getWindowSize().width;
        // Width and height are truncated to int here, while the scales below use the unrounded
        // float size.
        height = (int) Director.getInstance().getWindowSize().height;
        // 以533x320为基准计算缩放比例
        defaultWidthScale = Director.getInstance().getWindowSize().width / 533;
        defaultHeightScale = Director.getInstance().getWindowSize().height / 320;

        return true;
    }

    /**
     * 获取common图片，不存在时返回common_null
     */
    public Texture2D getCommonTexture(String key) {
        // If the common group is missing, the method returns null and leaves the cache unset, so
        // the next call tries again.
        if (_commonMap == null) {
            HashMap<String, Integer> resMap = DataModule.getInstance()
                    .getDrawableResource("common");
            if (resMap == null) {
                return null;
            }

            _commonMap = new HashMap<String, Texture2D>();
            Texture2D tex;
            Set<String> keys = resMap.keySet();
            for (String s : keys) {
                // Every texture in the group is created at once, not only the one that was asked
                // for.
                tex = Texture2D.makePNG(resMap.get(s));
                tex.setRepeat(false);
                _commonMap.put(s, tex);
            }
        }

        if (_commonMap.containsKey(key)) {
            return _commonMap.get(key);
        } else {
            // Unknown keys fall back to the common_null texture, which is itself null if that
            // entry is absent.
            return _commonMap.get("common_null");
        }
    }

    /**
     * 装载布局，xml文件名取自场景类名
     * 
     * @param scene
     */
    public void loadLayout(AbstractScene scene) {
        // The layout name is the scene's simple class name; the overload lowercases it before the
        // lookup.
        String xmlName = scene.getClass().getSimpleName();
        loadLayout(scene, xmlName);
    }

    /**
     * 装载布局，xmlName通常是xml文件名称
     * 
     * @param scene
     * @param xmlName
     */
    public void loadLayout(AbstractScene scene, String xmlName) {
        XmlResourceParser parser = DataModule.getInstance().getXmlResourceParser(xmlName.toLowerCase());
        // A missing layout file is skipped, and the scene gets no layout parsing.
        if (parser != null) {
            AutoLayout.parseLayout(parser, scene);
        }
    }

    public void loadLayout(AbstractLayer layer) {
        String xmlName = layer.getClass().getSimpleName();
        loadLayout(layer, xmlName);
    }

    public LayoutArea loadLayout(AbstractLayer layer, String xmlName) {
        XmlResourceParser parser;
        LayoutArea layoutArea = null;

        parser = DataModule.getInstance().getXmlResourceParser(xmlName.toLowerCase());
        // Null tells the caller that no layout exists, and the layer's size is left unchanged.
        if (parser == null) {
            return null;
        }
        layoutArea = AutoLayout.parseLayout(parser, layer);
        // The area returned by the layer's onCreate, not the one just parsed, decides the size and
        // the return value.
        layoutArea = layer.onCreate(layoutArea);
        int l = layoutArea.left;
        int b = layoutArea.bottom;
        int t = layoutArea.top;
        int r = layoutArea.right;
        // Content size is the area's extent: left 0, right 200, bottom 0 and top 100 give 200x100.
        layer.setContentSize(r - l, t - b);

        return layoutArea;
    }

    /**
     * 场景切换
     * 
     * @param scene
     *            场景类
     * @param isReplace
     *            是否替换场景
     */
    public void changeScene(AbstractScene scene, boolean isReplace) {
        // Textures are loaded and onCreate runs before the Director receives the scene, so the
        // scene is built before it is shown.
        scene.loadTexture();
        scene.onCreate();
        // Replace drops the current scene, while push keeps it underneath so it can be returned
        // to.
        if (isReplace) {
            Director.getInstance().replaceScene(scene.getScene());
        } else {
            Director.getInstance().pushScene(scene.getScene());
        }

        // The flag lives on the scene object, so onInitialize runs once per scene while onStart
        // runs on every switch, including returns.
        if (!scene.isInitialize) {
            scene.isInitialize = true;
            scene.getController().onInitialize();

        }

        scene.getController().onStart();
    }

    /**
     * 场景切换(淡入淡出)
     * 
     * @param scene
     *            场景类
     * @param isReplace
     *            是否替换场景
     */
    public void changeSceneCrossFade(AbstractScene scene, boolean isReplace) {
        scene.loadTexture();
        scene.onCreate();
        if (isReplace) {
            // Same steps as changeScene, except that the scene is wrapped in a two-second
            // cross-fade transition.
            Director.getInstance().replaceScene(
                    CrossFadeTransition.make(2f, scene.getScene()));
        } else {
            Director.getInstance().pushScene(
                    CrossFadeTransition.make(2f, scene.getScene()));
        }

        if (!scene.isInitialize) {
            scene.isInitialize = true;
            scene.getController().onInitialize();

        }

        scene.getController().onStart();
    }

    /**
     * 显示Android Toast
     * 
     * @param text
     *            传递Toast构造方法的数据
     */
    public void showToast(final String text) {
        // A toast must be shown on the UI thread, so the work is posted there and this method may
        // be called from any thread.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(_activity, text, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 显示退出确认框
     */
    public void showExitConfirm() {
        ((MainActivity)_activity).showExitConfirm();
    }
    
    /**
     * 显示网络异常确认框
     */
    public void showSocketNullConfirm(){
        ((MainActivity)_activity).showSocketNullConfirm();
    }
    
    /**
     * 版本更新
     */
    public void showUpdateConfirm(){
        ((MainActivity)_activity).showUpdateConfirm();
    }
    
    /**
     * Returns the Activity stored by init, or null if init has not run.
     */
    public Activity getActivity(){
        return _activity;
    }
    
}
