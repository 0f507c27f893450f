/*
 * Sprite that acts as a push button. It tints gray on touch and back to white on end or cancel. On
 * release, if the finger drifted no more than 40 screen units on either axis, it invokes the
 * selector with the button's name as argument 0 and the GL-space release point as argument 1.
 */
package net.selbeza.santo.framework.gui;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class SpriteButton extends Sprite
{
    /**
     * Compared against raw MotionEvent coordinates, so the limit is in screen units, not GL units.
     */
    private static final float MAX_OFFSET_ALLOW_CLICK = 40.0f;
    private static final WYColor3B GRAY_COLOR = WYColor3B.make(150,150,150);
    private static final WYColor3B WHITE_COLOR = WYColor3B.make(255,255,255);
	
	protected SpriteButton( Texture2D tex, WYRect texRect, String name, TargetSelector sel )
	{
        super(tex, texRect);
		init(name, sel);
	}
	protected SpriteButton( Texture2D tex, String name, TargetSelector sel )
	{
		super(tex);
		init( name, sel);
	}
		
	public static SpriteButton make( Texture2D tex, String name, TargetSelector sel )
	{
		return new SpriteButton(tex, name, sel);
	}
	
	public static SpriteButton make( Texture2D tex, WYRect texRect, String name, TargetSelector sel)
	{
		return new SpriteButton(tex,texRect, name, sel);
	}

	private void init( String name, TargetSelector sel)
	{

		setTouchEnabled(true);
		_targetSelector = sel;
		_name = name;
	}
	/**
	 * Stores the raw press point, which wyTouchesEnded uses to measure drift.
	 */
	public boolean wyTouchesBegan(MotionEvent event)
	{
		setColor(GRAY_COLOR);
		_lastX = event.getX();
		_lastY = event.getY();
		return true;
	}
	
	public boolean wyTouchesCancelled(MotionEvent event)
	{
		setColor(WHITE_COLOR);
		return false;
	}
	
	/**
	 * Example: a press at (100,200) released at (130,250) has offsetY 50 > 40, so no call is made
	 * and false is returned. A release within range returns true even when no selector is set.
	 */
	public boolean wyTouchesEnded(MotionEvent event)
	{
		// Converted to GL space only for the callback argument; the drift check uses the raw
		// coordinates.
		WYPoint loc = Director.getInstance().convertToGL(event.getX(), event.getY());
		boolean isConsumed =true;
		setColor(WHITE_COLOR);
		
		float offsetX = Math.abs(_lastX - event.getX());
		float offsetY = Math.abs(_lastY - event.getY());
		
		// a touch that drifted too far is not treated as a click
		if(offsetX > MAX_OFFSET_ALLOW_CLICK)
			isConsumed = false;
		else if(offsetY > MAX_OFFSET_ALLOW_CLICK)
			isConsumed = false;
		else if(_targetSelector != null)
		{
			_targetSelector.setArgument(0, _name);
			_targetSelector.setArgument(1, loc);
			_targetSelector.invoke();	
		}
		return isConsumed;
	}
	
	public boolean wyTouchesMoved(MotionEvent event)
	{

		return true;
	}
	
	private TargetSelector _targetSelector = null;
	private float _lastX;
	private float _lastY;
	private String _name;
}
