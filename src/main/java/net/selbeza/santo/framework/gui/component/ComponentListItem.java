/*
 * One row of a ComponentList that turns small touches into taps. It records where a touch starts;
 * if the touch ends within 5 units of that point on both axes, it looks up its current index in
 * the list and calls clickItem. The index is looked up at tap time, so it follows removals.
 * Buttons inside the row report through onClickButton.
 */
package net.selbeza.santo.framework.gui.component;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;

import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.ITouchController;
import net.selbeza.santo.framework.util.model.LayoutArea;

public class ComponentListItem extends AbstractLayer implements IController {

	private final ComponentList _list;
	private final WYPoint _lastTouchLoc;

	public ComponentListItem(ComponentList parent) {
		super(parent);

		_list = parent;
		_lastTouchLoc = WYPoint.make(0, 0);

		setTouchEnabled(true);
	}

	@Override
	public LayoutArea onCreate(LayoutArea layoutArea) {
		return layoutArea;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		WYPoint loc = convertTouchToNodeSpace(event);
		_lastTouchLoc.x = loc.x;
		_lastTouchLoc.y = loc.y;

		// If returns false, then the list can move.
		return false;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		boolean result = false;
		WYPoint loc = convertTouchToNodeSpace(event);

		if (Math.abs(loc.x - _lastTouchLoc.x) < 5
				&& Math.abs(loc.y - _lastTouchLoc.y) < 5) {
			int index = _list.indexOf(this);
			_list.clickItem(index);
			result = true;
		}

		return result;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		boolean result = false;
		WYPoint loc = convertTouchToNodeSpace(event);

		if (Math.abs(loc.x - _lastTouchLoc.x) < 5
				&& Math.abs(loc.y - _lastTouchLoc.y) < 5) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	@Override
	public ITouchController getTouchController() {
		return null;
	}

	@Override
	public IController getController() {
		return this;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onInitialize() {
	}

	@Override
	public void onQuit() {
	}

	/**
	 * Sends the index and the button's resource id to the list's click selector. The selector must
	 * be set, because it is used here without a null check.
	 */
	public void onClickButton(String resourceId) {
		int index = _list.indexOf(this);
		_list.getSelector().setArgument(0, index);
		_list.getSelector().setArgument(1, resourceId);
		_list.getSelector().invoke();
	}
}
