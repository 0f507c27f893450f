/*
 * A touch-enabled sprite with fixed handler results: wyTouchesBegan returns false, while
 * wyTouchesMoved and wyTouchesEnded return true. It keeps no state.
 */
package net.selbeza.santo.framework.gui;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

public class SpriteMask extends Sprite
{

	public SpriteMask( Texture2D tex )
	{
		super(tex);
		setTouchEnabled(true);
	}
	
	
	public boolean wyTouchesBegan(MotionEvent event)
	{
		return false;
	}
	
	
	public boolean wyTouchesEnded(MotionEvent event)
	{

		return true;
	}
	
	public boolean wyTouchesMoved(MotionEvent event)
	{
		return true;
	}
}
