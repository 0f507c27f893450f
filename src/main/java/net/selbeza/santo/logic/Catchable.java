/*
 * Represents a collectable ore whose score and mass come from its OreConfigure. Its sprite is
 * built later by create(), not in the constructor. Once attach() links the ore to a MiningTool,
 * each update() moves the sprite to the tool's front position so the ore travels with the tool.
 * isCollideWith decides whether a tool has hit the ore: with a magnet it uses a square around the
 * tool, and otherwise a rectangle test followed by a per-pixel check. Methods that read the sprite
 * assume create() has already run.
 */
package net.selbeza.santo.logic;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import net.selbeza.santo.data.json.OreConfigure;
import net.selbeza.santo.framework.gui.PixelBufferManager;
import net.selbeza.santo.framework.gui.SpriteWithPixelInfo;
import net.selbeza.santo.logic.manager.GameConfigureMgr;

public class Catchable {
    protected SpriteWithPixelInfo _sprite = null; // 显示用图
    protected MiningTool _attachedTool = null; // 附加的工具
    private OreConfigure _config = null;

    protected int _exp = 0;// 经验



    // 构造时不创建
    public Catchable (OreConfigure config) {
        _config = config;
    }

/**
 * Returns -1 when the sprite has no parent; the sprite itself must already exist.
 */
public int getParentZorder() {
    if(_sprite.getParent()!=null){
        return _sprite.getParent().getZOrder();
    }
    else {
        return -1;
    }
}
    /*
     * 附着在工具上面
     * @param tool 附加的工具
     */
    public void attach (MiningTool tool) {
        _attachedTool = tool;
    }

    /**
     * Score and mass are read from the configuration on every call, while experience is held per
     * instance and stays 0 unless a subclass sets it.
     */
    public int getScore () {
        return _config.score;
    }
    public int getMass() { return  _config.mass; }
    public int getExp () {
        return _exp;
    }

    public float getPositionX () {
        return _sprite.getPositionX();
    }

    public float getPositionY () {
        return _sprite.getPositionY();
    }

    public int getZOrder() {
        return _sprite.getZOrder();
    }

    public void update (float dt) {
        // Both checks matter: an ore attached before create() has no sprite to move yet.
        if (_attachedTool != null && _sprite != null) { // 附加到tool上
            _sprite.setPosition(_attachedTool.getFrontPosition());
        }
    }

    public Node create (int resId, Texture2D tex, WYPoint pos) {

        // The sprite is chosen only by resId through PixelBufferManager and then placed at pos.
        _sprite = PixelBufferManager.makeSpriteWithPixelInfo(resId);
        _sprite.setPosition(pos);

        return _sprite;
    }

    // 碰撞检测
    public boolean isCollideWith(MiningTool tool, boolean isMagnet) {


        if (_sprite == null) {
            return false;
        }
        // Side length of the square used in magnet mode, read from the game configuration.
        float rectLength=GameConfigureMgr.getInstance().goldMinerConfigure.toolSideLength;
        // 获取矿物的相对于世界坐标系的矩形框
        WYRect rectRelateToWorld = _sprite.getBoundingBoxRelativeToWorld();
        // 获取工具的矩形框
        WYRect rectTool = tool.getBoundingBox();
        if(isMagnet){//使用磁铁，用钩子位置周围的方框判断
            // 生成钩子位置的矩形框
            WYRect rectMagnet = WYRect.make(tool.getPosition().x-rectLength/2, tool.getPosition().y-rectLength/2,rectLength,rectLength);

            if (rectRelateToWorld.isIntersect(rectMagnet)) {
                return true;
            }
        }
        // 判断是否重叠
        else{
            // Without a magnet, a hit requires three steps in turn: the bounding boxes overlap,
            // the tool's centre lies inside the ore's world rectangle, and the pixel at that point
            // belongs to the picture.
            if (rectRelateToWorld.isIntersect(rectTool)) {
                // 钩子的中心位置
                WYPoint pointFrontOfTool = tool.getPosition();
                // 如果钩子在范围内，进一步判断俩个中的像素
                // 矿物对于世界坐标
                if (rectRelateToWorld.containsPoint(pointFrontOfTool)) {
                    // isPointInPicture works in sprite-local coordinates, so the world point is
                    // converted first.
                    WYPoint pointInNodeSpace = _sprite
                            .convertToNodeSpace(pointFrontOfTool.x,
                                    pointFrontOfTool.y);
                    if (_sprite.isPointInPicture(pointInNodeSpace)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


}
