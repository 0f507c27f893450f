/*
 * Mining tool drawn from the goldminer_hook texture, with no clip textures and no extra work on
 * creation, catch or release. Its back and reference positions are the sprite's absolute position,
 * and its front lies half the sprite's height away along the rotation.
 */
package net.selbeza.santo.logic;

import com.wiyun.engine.types.WYPoint;

import net.selbeza.santo.framework.gui.ILayout;

public class Hook extends MiningTool {

    public Hook(ILayout view) {
        super(view);
    }

    @Override
    protected void onCreate() {

    }

    @Override
    protected String getToolTextureName() {
        return "goldminer_hook";
    }

    @Override
    protected String getToolClipTextureName() {
        return null;
    }

    @Override
    protected String getToolClipBackTextureName() {
        return null;
    }

    @Override
    protected void onCatchObj(Catchable obj) {

    }

    @Override
    protected void onReleaseObj() {

    }

    @Override
    public WYPoint getFrontPosition() {
        // Negative half height is handed to changeHeightWithRotation, so the offset follows the
        // sprite's current rotation.
        float height = _sprite.getHeight()/2;
        WYPoint position = _sprite.getAbsolutePosition();
        return changeHeightWithRotation(position, -height);
    }

    @Override
    public WYPoint getBackPosition() {
        return _sprite.getAbsolutePosition();
    }

    @Override
    public WYPoint getPosition() {
        return _sprite.getAbsolutePosition();
    }
}
