/*
 * Shows a named layout as a modal dialog on a parent ILayout. showDialog loads the layout into
 * this layer and adds a mask layer and the dialog to the parent above its highest z-order,
 * centred, with an elastic scale-in. closeDialog removes both again under the same names. _isShow
 * makes repeated show or close calls do nothing.
 */
package net.selbeza.santo.framework.gui.component;

import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.ease.EaseElasticOut;

import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.util.model.LayoutArea;

public class ComponentDialog extends AbstractLayer
{
    private final ILayout _parent;
    private final IController _controller;
    private final ComponentMaskLayer _layer;
    private String _nodeName;
    private boolean _isShow = false;

    public ComponentDialog(ILayout parent, IController controller)
    {
        super(parent);
        _parent = parent;
        _controller = controller;
        _layer = new ComponentMaskLayer();
        setRelativeAnchorPoint(true);
        setAnchorPercent(0.5f, 0.5f);
    }

    @Override
    public LayoutArea onCreate(LayoutArea group)
    {
        return group;
    }

    public void showDialog(String name)
    {
        if(!_isShow)
        {
            ViewModule.getInstance().loadLayout(this, name);
            _nodeName = name;
            // The mask gets max + 1; adding it raises the parent's maximum, so the dialog set next
            // lands at max + 2, above the mask.
            _layer.setZOrder(_parent.getMaxZOrder() + 1);
            _parent.addChild(name + "_mask", _layer);
            this.setZOrder(_parent.getMaxZOrder() + 1);
            // With the anchor at the centre set in the constructor, this places the dialog in the
            // middle of the screen.
            this.setPosition(getWidth() * 0.5f, getHeight() * 0.5f);
            _parent.addChild(name, this);
            IntervalAction scale = ScaleTo.make(1.8f,0.2f,1.0f);
            scale = EaseElasticOut.make(scale);
            this.runAction(scale);
            _isShow = true;
        }
    }

    public void closeDialog()
    {
        if(_isShow)
        {
            _isShow = false;
            // The loaded layout is discarded, so the next showDialog rebuilds it from scratch.
            this.removeAllChildren(true);
            _parent.removeChild(_nodeName, true);
            _parent.removeChild(_nodeName + "_mask", true);
        }
    }

    public boolean isShow()
    {
        return _isShow;
    }

    public IController getController()
    {
        // Falls back to the parent's controller when none was given.
        return _controller != null ? _controller : super.getController();
    }
}
