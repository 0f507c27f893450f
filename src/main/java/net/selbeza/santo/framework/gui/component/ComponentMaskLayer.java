/*
 * A coloured overlay whose three touch handlers all return _isMask. The flag starts true, so the
 * layer claims touches, and ComponentList sets it false so its highlight does not block them. By
 * default it is semi-transparent RGBA 30,30,30,160.
 */
package net.selbeza.santo.framework.gui.component;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.types.WYColor4B;

public class ComponentMaskLayer extends ColorLayer {

	private boolean _isMask;

	public ComponentMaskLayer(WYColor4B color) {
		super(color);
		_isMask = true;

		setTouchEnabled(true);
	}

	public ComponentMaskLayer() {
		this(new WYColor4B(30, 30, 30, 160));
	}

	public void setMask(boolean isMask) {
		_isMask = isMask;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		return _isMask;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		return _isMask;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		return _isMask;
	}

}
