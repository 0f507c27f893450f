/*
 * A touchable sprite for one venue plot that turns a tap into a callback carrying its plot index
 * and type name. A touch selects it, and moving more than 16 units from the start point cancels
 * the selection. Release reports only if the sprite is still selected and the point lies inside
 * its bounds, by filling selector arguments 0 and 1 and invoking the selector.
 */
package net.selbeza.santo.logic;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class MyvenueBoard extends Sprite{
	
	protected MyvenueBoard(Texture2D texture, int id, MyVenueType type){
		super(texture);
		_id = id;
		_type = type;
		setTouchEnabled(true);
	}
	
	protected MyvenueBoard(Texture2D texture, WYRect rect, int id, MyVenueType type){
		super(texture, rect);
		_id = id;
		_type = type;
		setTouchEnabled(true);
	}
	
	public void setSelector(TargetSelector selector) {
		_selector = selector;
	}
	
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		_isSelected = true;
		_lastPos = convertTouchToNodeSpace(event);

		return false;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		WYPoint pos = convertTouchToNodeSpace(event);

		// Releases that did not start on this sprite, or whose tap was cancelled by a drag, are
		// ignored.
		if (!_isSelected)
			return false;
		_isSelected = false;
		
		// Bounds are node-space 0..width by 0..height; releasing outside them cancels the tap.
		if (pos.x < 0 || pos.x > this.getWidth() || pos.y < 0
				|| pos.y > this.getHeight()) {
			return false;
		}

		if (_selector != null) {
			_selector.setArgument(0, _id);
			_selector.setArgument(1, _type.name());
			_selector.invoke();
		}

		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		if (!_isSelected)
			return false;
		WYPoint movedPos = convertTouchToNodeSpace(event);
		// 16 node-space units is the tap tolerance; a longer drag cancels the tap.
		if (WYPoint.distance(_lastPos, movedPos) > 16.0f) {
			_isSelected = false;
			return false;
		}
		return true;
	}
	
	public enum MyVenueType {
		BOARD,
		FOUNDATION,
		BUILDING,
	}
	
	private int _id;
	private TargetSelector _selector;
	private boolean _isSelected;
	private WYPoint _lastPos;
	private MyVenueType _type;
}
