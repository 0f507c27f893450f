/*
 * Cuts a texture strip into equal frames along one axis, builds an animation that shows each frame
 * for playRatio, and creates a sprite that starts on the first frame. play runs that animation on
 * the sprite, either once or without end. stop halts every action on the sprite. clear also
 * releases the sprite and sets the field to null, so it must be the last call.
 */
package net.selbeza.santo.framework.gui;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import net.selbeza.santo.framework.util.NodeBuilder;

public class AnimationEx
{
	public AnimationEx(Texture2D tex, int divided, float playRatio, boolean isVertical)
    {	
    	// _width and _height are set before each loop because frameAt reads them. For example, a
    	// 400x100 horizontal strip with divided 4 gives 100x100 frames at x = 0, 100, 200 and 300.
    	Animation anim = new Animation(divided);
    	if(isVertical)
    	{
    		_width = (int)tex.getWidth();
    		_height = (int)(tex.getHeight() / divided);
    		for(int i=0; i < divided; ++i)
    			anim.addFrame(playRatio, this.frameAt(0,i));
    	}
    	else
    	{
    		_width = (int)(tex.getWidth() / divided);
    		_height = (int)tex.getHeight();
    		for(int i=0; i < divided; ++i)
    			anim.addFrame(playRatio, this.frameAt(i,0));
    	}
    	_sprite = NodeBuilder.makeSprite(tex,WYRect.make(0, 0, _width, _height));
    	_animate = Animate.make(anim);
    }
	
	int _width;
	int _height;
	public float getWidth() { return _width; }
	public int getHeight() { return _height; }
	
    public Node getNode()
    {
    	return _sprite;
    }
    
    /**
     * Returns the cell at (column, row) of a uniform grid. For example, with 100x50 cells,
     * frameAt(0,2) gives the rect (0, 100, 100, 50).
     */
    public WYRect frameAt(int column, int row) {
        return WYRect.make(_width * column, _height * row, _width, _height);
    }
    
    public void play (boolean isRepeat)
    {
    	if(isRepeat) {
			_sprite.runAction(RepeatForever.make(_animate));
        } else {
			_sprite.runAction(_animate.copy());
        }
	}
    
    public void stop()
	{
		_sprite.stopAllActions();
	}
	public void clear()
	{
        stop();
		_sprite.autoRelease();
		_sprite = null;
	}
	
	public void setCallback( Action.Callback callback)
	{
		_animate.setCallback(callback);
	}

    private Sprite _sprite;
    private Animate _animate;
}
