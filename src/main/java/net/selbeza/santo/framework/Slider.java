/*
 * Static helpers that slide a node vertically over one second with sine ease-out, between one
 * screen height below the view and y = 0. They read ViewModule.height, so ViewModule.init must run
 * first, or the distance is 0. SliderUp sets the start position itself; SliderDown starts from
 * wherever the node currently is.
 */
package net.selbeza.santo.framework;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.ease.EaseSineOut;
import com.wiyun.engine.nodes.Node;

/**
 * 显示、隐藏动画<br>
 * Layer进出是滑动的,场景里面的所有Layer都可以用这个Slider实现滑动进出场景.
 * 
 */
public class Slider {

    /**
     * {@code Layer}滑动进场景方法.
     * 
     * 
     * @param node
     *            要滑动的节点
     */
    public static void SliderUp(Node node) {
        // Anchoring at 0,0 percent makes the position refer to the node's bottom-left corner, so y
        // = 0 lines its bottom up with the target.
        node.setAnchorPercent(0, 0);
        // 设置当前对象的x值在y方向由底部(即-height)拉到0.
        node.setPosition(node.getPositionX(), -ViewModule.height);
        // With height 320, the node moves from y = -320 to y = 0 while x stays unchanged.
        IntervalAction sliderUp = MoveTo.make(1f, node.getPositionX(),
                node.getPositionY(), node.getPositionX(), 0);
        EaseSineOut slideupAction = EaseSineOut.make(sliderUp);
        node.runAction(slideupAction);
    }

    /**
     * {@code Layer}滑动出场景方法.
     * 
     * 
     * @param node
     *            要滑动的节点
     * @param cb
     *            回调函数
     */
    public static void SliderDown(Node node, Action.Callback cb) {
        // 设置当前对象的x值在y方向由0拉到底部(即-height)
        IntervalAction sliderDown = MoveTo.make(1f, node.getPositionX(),
                node.getPositionY(), node.getPositionX(), -ViewModule.height);
        EaseSineOut slidedownAction = EaseSineOut.make(sliderDown);
        // The callback is attached to the eased action, which is the action actually run on the
        // node.
        slidedownAction.setCallback(cb);
        node.runAction(slidedownAction);
    }
}
