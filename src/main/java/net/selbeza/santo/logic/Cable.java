/*
 * Draws a 3-pixel light-grey line from a fixed start point to the back of an attached MiningTool.
 * The end point is read from the tool when the cable is built and again on each update(dt) call.
 * jDraw only renders the last stored pair of points, so the line follows the tool only as often as
 * update runs.
 */
package net.selbeza.santo.logic;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.opengl.Primitives;
import com.wiyun.engine.types.WYPoint;

import javax.microedition.khronos.opengles.GL10;

public class Cable
        extends Layer
        implements INodeVirtualMethods {
    // 开始的地方
    private WYPoint _beginPoint;

    // 末端点
    private WYPoint _endPoint;

    // 附加工具
    private MiningTool _nodeAttached;

    public Cable (WYPoint beginPoint, MiningTool toolAttached) {
        // The begin point object is kept as passed in and never recomputed here.
        _beginPoint = beginPoint;
        _nodeAttached = toolAttached;
        updateEndPoint();
        // Routes the node's virtual callbacks, such as jDraw, to this instance.
        this.setJavaVirtualMethods(this);
    }
    public void updateEndPoint () {
        _endPoint = _nodeAttached.getBackPosition();
    }
    public void update (float dt) {
        updateEndPoint();
    }
    @Override
    public void jDraw () {

        // Line width and colour are set right before the line is drawn and are not restored
        // afterwards.
        GL10 gl = Director.getInstance().gl;
        gl.glLineWidth(3.0f);
        gl.glColor4f(0.82f, 0.82f, 0.82f, 1);
        Primitives.drawLine(_beginPoint, _endPoint);
    }
    @Override
    public void jOnEnter () {
    }
    @Override
    public void jOnEnterTransitionDidFinish () {
    }
    @Override
    public void jOnExit () {
    }
}
