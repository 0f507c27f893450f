/*
 * Base for engine layers that register their children under string names and keep the highest
 * z-order seen among them. Textures and the controller come from the parent ILayout, so a nested
 * layer shares its scene's resources. All three touch callbacks go to the controller's touch
 * controller and return false when there is none, leaving the event unconsumed. Subclasses build
 * their content in onCreate from a layout area.
 */
package net.selbeza.santo.framework.gui.component;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.ActionManager;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;

import java.util.HashMap;
import java.util.Set;

import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.ITouchController;
import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.util.model.LayoutArea;

public abstract class AbstractLayer extends Layer implements ILayout
{
    private final HashMap<String, Node> _nodeMap;
    private final ILayout _parent;
    /**
     * Only ever grows; a dialog reads it to stack itself above everything already added.
     */
    private int _zOrder;

    public AbstractLayer(ILayout parent)
    {
        _parent = parent;
        _nodeMap = new HashMap<String, Node>();
    }

    public abstract LayoutArea onCreate(LayoutArea area);

    @Override
    public final Texture2D getTexture(String name)
    {
        return _parent.getTexture(name);
    }

    @Override
    public final void addChild(String name, Node child)
    {
        // Reusing a name replaces the map entry, but the earlier node stays attached to the layer.
        this.addChild(child);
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
            // Running actions are stopped before the node is detached.
            if(ActionManager.getInstance().getRunningActionCount(node) != 0)
                ActionManager.getInstance().removeAllActions(node, true);
            this.removeChild(node, isClean);
        }

        // The name is dropped from the map even when no node was registered under it.
        _nodeMap.remove(name);
    }

    public void replaceChild(String name, Node node)
    {
        // Does nothing for a null node or an unknown name; otherwise the new node takes over the
        // old one's anchor, position, rotation and z-order.
        if (node == null || !_nodeMap.containsKey(name))
                return;
        Node obj = _nodeMap.get(name);

        node.setAnchorPercentX(obj.getAnchorPercentX());
        node.setAnchorPercentY(obj.getAnchorPercentY());
        node.setPosition(obj.getPositionX(), obj.getPositionY());
        node.setRotation(obj.getRotation());
        node.setZOrder(obj.getZOrder());

        this.removeChild(obj, true);
        this.addChild(node);

        _nodeMap.remove(name);
        _nodeMap.put(name, node);
    }

    public final void setChildVisibility(String name ,boolean visibility, boolean recycle)
    {
        if (_nodeMap.containsKey(name))
        {
            Node obj = _nodeMap.get(name);

            // The map entry is kept when the node is detached, so the same name can be shown again
            // later.
            if (visibility)
                addChild(obj);
            else
                removeChild(obj, recycle);
        }
    }

    public Set<String> getchildSet(){ return _nodeMap.keySet();};

    public IController getController()
    {
        return _parent.getController();
    }

    @Override
    public boolean wyTouchesBegan(MotionEvent e)
    {
        ITouchController controller = getController().getTouchController();
        // Unlike AbstractScene, a missing touch controller here leaves the touch unconsumed.
        return controller != null ? controller.onTouchBegin(e) : false;
    }

    @Override
    public boolean wyTouchesEnded(MotionEvent e)
    {
        ITouchController controller = getController().getTouchController();
        return controller != null ? controller.onTouchEnd(e) : false;
    }

    @Override
    public boolean wyTouchesMoved(MotionEvent e)
    {
        ITouchController controller = getController().getTouchController();
        return controller != null ? controller.onTouchMove(e) : false;
    }

    public String getXmlName()
    {
        return this.getClass().getSimpleName();
    }
}
