/*
 * A MiningTool variant that supplies its three texture names and anchors its sprite at its top
 * edge. Because of that anchor, the sprite's absolute position is the back point. The front and
 * centre points are derived by passing a negative full or half sprite height, together with the
 * current rotation, to changeHeightWithRotation. Catching and releasing need no extra work here.
 */
package net.selbeza.santo.logic;

import com.wiyun.engine.types.WYPoint;

import net.selbeza.santo.framework.gui.ILayout;

public class Claw extends MiningTool {

    public Claw (ILayout view) {
        super(view);
    }

    @Override
    protected String getToolTextureName () {
        return "goldminer_claw";
    }

    @Override
    protected String getToolClipTextureName () {
        return "goldminer_claw_clip";
    }

    @Override
    protected String getToolClipBackTextureName () {
        return "goldminer_claw_clip_back";
    }


    @Override
    protected void onCreate () {
        // 钩子的处于Y轴上边界
        _sprite.setAnchorPercentY(1);
    }

    @Override
    protected void onCatchObj (Catchable obj) {
    }

    @Override
    protected void onReleaseObj () {
    }

    @Override
    public WYPoint getFrontPosition () {
        // 钩子的头部基于原点的高度
        float height = _sprite.getHeight();
        WYPoint position = _sprite.getAbsolutePosition();
        // A 60-pixel claw passes -60 here, against -30 for getPosition.
        return changeHeightWithRotation(position, -height);
    }

    @Override
    public WYPoint getPosition () {

        // 钩子的中心基于原点的高度
        float height = _sprite.getHeight() / 2;
        // Half the height gives the centre point that Catchable uses for both collision modes.
        WYPoint position = _sprite.getAbsolutePosition();
        return changeHeightWithRotation(position, -height);
    }

    @Override
    public WYPoint getBackPosition () {
        return _sprite.getAbsolutePosition();
    }

}
