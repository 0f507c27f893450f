/*
 * Wraps an engine Scene whose back-button and touch callbacks are routed to overridable handlers;
 * by default those handlers pass events to the controller's touch controller. Textures are loaded
 * per scene from drawable resources chosen by the part of the subclass name before "Scene". They
 * are served by a naming rule that sends "common" names to ViewModule. Like AbstractLayer, it
 * registers children by name and tracks the highest z-order. The expected order is loadTexture,
 * which loads textures and then the layout, and finally quit, which notifies the controller,
 * releases nodes and textures and pops the scene.
 */
package net.selbeza.santo.framework.gui.component;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.Texture2D;

import java.util.HashMap;
import java.util.Set;

import net.selbeza.santo.framework.DataModule;
import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.ITouchController;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.ILayout;

public abstract class AbstractScene implements ILayout
{
    private final Scene _scene;
    private final HashMap<String, Texture2D> _textureMap;
    private final HashMap<String, Node> _nodeMap;
    private int _zOrder;
    /**
     * Not read or written anywhere in this class.
     */
    public boolean isInitialize = false;

    public AbstractScene()
    {
        _scene = new GameSceneBase();
        _textureMap = new HashMap<String, Texture2D>();
        _nodeMap = new HashMap<String, Node>();
    }

    public abstract IController getController();
    public abstract void onCreate();

    public final Scene getScene()
    {
        return _scene;
    }
    private final void destroy()
    {
        // Children are marked for auto-release before being removed, and after the maps are
        // cleared every scene-prefixed name resolves to "common_null".
        for (Node m : _scene.getChildren())
        {
            m.autoRelease(true);
        }
        _scene.removeAllChildren(true);
        _textureMap.clear();
        _nodeMap.clear();
    }

    public final void quit()
    {
        // The controller is told before anything is destroyed, so it can still reach the scene's
        // nodes and textures.
        getController().onQuit();
        destroy();
        Director.getInstance().popScene();
    }

    public final void addTexture(String name, int resId)
    {
        Texture2D tex = Texture2D.makePNG(resId);
        // Turns off texture wrapping for this texture.
        tex.setRepeat(false);
        _textureMap.put(name, tex);
    }

    public void loadTexture()
    {
        // Textures are loaded first so the layout that ViewModule builds next can resolve them
        // through getTexture.
        this.autoLoadTexture();
        ViewModule.getInstance().loadLayout(this);
    }

    public void setTouchEnabled(boolean enabled)
    {
        _scene.setTouchEnabled(enabled);
    }

    public final void setChildVisibility(String name, boolean visibility,boolean recycle)
    {
        if (_nodeMap.containsKey(name))
        {
            Node obj = _nodeMap.get(name);

            if (visibility) {
                _scene.addChild(obj);
            } else {
                _scene.removeChild(obj, recycle);
            }
        }
    }

    public Set<String> getchildSet(){ return _nodeMap.keySet();};

    // Event handler. If don't want to handle, do not override.
    protected boolean onBack()
    {
        quit();
        return true;
    }

    protected boolean onTouchBegin(MotionEvent e)
    {
        ITouchController controller = getController().getTouchController();
        // Without a touch controller the scene still reports the touch as consumed.
        return controller != null ? controller.onTouchBegin(e) : true;
    }

    protected boolean onTouchEnd(MotionEvent e)
    {
        ITouchController controller = getController().getTouchController();
        return controller != null ? controller.onTouchEnd(e) : true;
    }

    protected boolean onTouchMove(MotionEvent e)
    {
        ITouchController controller = getController().getTouchController();
        return controller != null ? controller.onTouchMove(e) : true;
    }

    protected boolean onMutliTouchBegin(MotionEvent e)
    {
        ITouchController controller = getController().getTouchController();
        return controller != null ? controller.onMutliTouchBegin(e) : true;
    }

    protected boolean onMutliTouchEnd(MotionEvent e)
    {
        ITouchController controller = getController().getTouchController();
        return controller != null ? controller.onMutliTouchEnd(e) : true;
    }

    @Override
    public final float getHeight()
    {
        // Size comes from ViewModule's shared screen size, not from the scene node.
        return ViewModule.height;
    }

    @Override
    public final float getWidth()
    {
        return ViewModule.width;
    }

    @Override
    public final void addChild(String name, Node child)
    {
        _scene.addChild(child);
        _nodeMap.put(name, child);
        int zOrder = child.getZOrder();

        if (zOrder > _zOrder)
        {
            _zOrder = zOrder;
        }
    }

    @Override
    public final Node getChild(String name)
    {
        return _nodeMap == null ? null : _nodeMap.get(name);
    }

    @Override
    public final int getMaxZOrder()
    {
        return _zOrder;
    }

    @Override
    public final void setMaxZOrder(int zOrder)
    {
        if (zOrder > _zOrder)
        {
            _zOrder = zOrder;
        }
    }

    public void removeChild(String name, boolean isClean)
    {
        Node node = getChild(name);
        if (node != null)
        {
            // Unlike AbstractLayer, running actions on the node are not stopped here.
            _scene.removeChild(node, isClean);
        }

        _nodeMap.remove(name);
    }

    public void replaceChild(String name, Node node)
    {
        if (node == null || !_nodeMap.containsKey(name))
                return;
        Node obj = _nodeMap.get(name);
        node.setAnchorPercentX(obj.getAnchorPercentX());
        node.setAnchorPercentY(obj.getAnchorPercentY());
        node.setPosition(obj.getPositionX(), obj.getPositionY());
        node.setRotation(obj.getRotation());
        node.setZOrder(obj.getZOrder());

        _scene.removeChild(obj, true);
        _scene.addChild(node);

        _nodeMap.remove(name);
        _nodeMap.put(name, node);
    }

    @Override
    public final Texture2D getTexture(String name)
    {
        // 资源命名法则:scene_uniqueName_type
        final String[] n = name.split("_");

        String sceneName = null;
        String className = this.getClass().getSimpleName();
        try
        {
            // Example: class "BattleScene" gives prefix "battle", so "battle_hero_bg" is looked up
            // in this scene's map, "common_x" goes to ViewModule, and anything else, or an
            // unloaded scene name, yields "common_null". A class name without "Scene" makes
            // indexOf return -1 and substring throw, which lands in the catch below.
            sceneName = className.substring(0, className.indexOf("Scene"));
        }
        catch(IndexOutOfBoundsException e)
        {
            return ViewModule.getInstance().getCommonTexture("common_null");
        }

        if (n[0].equals(sceneName.toLowerCase()))
        {
            if (_textureMap.containsKey(name))
                return _textureMap.get(name);
        }
        else if (n[0].equals("common"))
        {
            return ViewModule.getInstance().getCommonTexture(name);
        }

        return ViewModule.getInstance().getCommonTexture("common_null");
    }

    private void autoLoadTexture()
    {
        String sceneName = null;
        String className = this.getClass().getSimpleName();
        try
        {
            // Same prefix rule as getTexture; a class name without "Scene" simply loads no
            // textures.
            sceneName = className.substring(0, className.indexOf("Scene"));
        }
        catch(IndexOutOfBoundsException e)
        {
            return;
        }

        // The returned map pairs texture names with resource ids for this scene's lowercase
        // prefix, and may be null when none exist.
        HashMap<String, Integer> resMap = DataModule.getInstance().getDrawableResource(sceneName.toLowerCase());

        if(resMap != null)
        {
            for(String name : resMap.keySet())
            {
                addTexture(name, resMap.get(name));
            }
        }
    }

    /*
     * Inner private class
     * */
    private class GameSceneBase extends Scene
    {
        @Override
        protected boolean onBackButton()
        {
            return AbstractScene.this.onBack();
        }

        public boolean wyTouchesBegan(MotionEvent e)
        {
            return AbstractScene.this.onTouchBegin(e);
        }

        public boolean wyTouchesEnded(MotionEvent e)
        {
            return AbstractScene.this.onTouchEnd(e);
        }

        public boolean wyTouchesMoved(MotionEvent e)
        {
            return AbstractScene.this.onTouchMove(e);
        }

        public boolean wyTouchesPointerBegan(MotionEvent e)
        {
            return AbstractScene.this.onMutliTouchBegin(e);
        }

        public boolean wyTouchesPointerEnded(MotionEvent e)
        {
            return AbstractScene.this.onMutliTouchEnd(e);
        }
    }
}
