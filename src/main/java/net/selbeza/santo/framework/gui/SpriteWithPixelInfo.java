/*
 * Sprite paired with a PixelBuffer for pixel-accurate hit tests. It forwards all four touch
 * callbacks to an optional handler and returns false when none is set. isPointInPicture takes
 * node-space coordinates, while isWorldPosInPicture first converts a world position into node
 * space.
 */
package net.selbeza.santo.framework.gui;

import android.view.MotionEvent;

import com.wiyun.engine.events.ITouchHandler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

public class SpriteWithPixelInfo extends Sprite
{
	public SpriteWithPixelInfo(Texture2D tex, WYRect rect, PixelBuffer buffer)
	{
		super(tex,rect);
		_pixelBuffer = buffer;
		setTouchEnabled(true);
	}
	
	/**
	 * Passing null turns forwarding off, so each callback returns false.
	 */
	public void setTouchHandle(ITouchHandler touchHandle)
	{
		_touchHandle = touchHandle;
	}
	
	/**
	 * Coordinates are truncated, so (3.9, 7.2) tests pixel (3, 7). Points outside the region throw
	 * from the array access.
	 */
	public boolean isPointInPicture( WYPoint point)
	{
		return _pixelBuffer.isPixelAvailable((int)point.x, (int)point.y);
	}
	
	public boolean isWorldPosInPicture(WYPoint pos)
	{
		// The buffer stores rows bottom-up, so the node-space y indexes them directly.
		WYPoint point = convertToNodeSpace(pos.x,pos.y);
		return _pixelBuffer.isPixelAvailable((int)point.x, (int)point.y);
	}
	
	@Override
	public boolean wyTouchesBegan(MotionEvent event) 
	{
		boolean isConsumed = false;
		if(_touchHandle != null)
			isConsumed = _touchHandle.wyTouchesBegan(event);
		return isConsumed;
		
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) 
	{
		boolean isConsumed = false;
		if(_touchHandle != null)
			isConsumed = _touchHandle.wyTouchesMoved(event);
		return isConsumed;
		
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) 
	{
		boolean isConsumed = false;
		if(_touchHandle != null)
			isConsumed = _touchHandle.wyTouchesEnded(event);
		return isConsumed;
		
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent event) 
	{
		boolean isConsumed = false;
		if(_touchHandle != null)
			isConsumed = _touchHandle.wyTouchesCancelled(event);
		return isConsumed;
	}
	
	private PixelBuffer _pixelBuffer = null;
	private ITouchHandler _touchHandle = null;
}
