/*
 * A catchable ore that may sparkle. create builds its sprite through Catchable, then, for any
 * texture other than the lucky bag and the three stone textures, attaches a hidden star sprite and
 * runs a sparkle sequence on it. The sequence plays a three-frame animation four times, each after
 * a random delay, and a callback shows the star only while the frame animation runs. A collision
 * with the mining tool stops the sparkle, and create also records whether the texture is the lucky
 * bag.
 */
package net.selbeza.santo.logic;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.ActionManager;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import java.util.Random;

import net.selbeza.santo.data.json.OreConfigure;
import net.selbeza.santo.framework.util.NodeBuilder;
import net.selbeza.santo.view.scene.GoldMinerScene;

public class Ore extends Catchable {
	
	private String _id;
	
	public Ore(String id, OreConfigure data){
		super(data);
		_id = id;
	}
	
	public String getId(){
		return _id;
	}
	
	public void animation(){
		Random random = new Random();
		Animation animation = new Animation(0);
		// Frames play in reverse row order, 0.2 each; frameAt(0,2) is the 20x26 cell at (0,52).
		animation.addFrame(0.200f, frameAt(0,2),frameAt(0,1),frameAt(0,0) );
		// Each delay is a random whole number from 0 to 19, so ores sparkle out of step; the four
		// delays alternate with one shared Animate instance in the sequence.
		IntervalAction delay1 = (IntervalAction) DelayTime.make(random.nextInt(20)).autoRelease();
		IntervalAction delay2 = (IntervalAction) DelayTime.make(random.nextInt(20)).autoRelease();
		IntervalAction delay3 = (IntervalAction) DelayTime.make(random.nextInt(20)).autoRelease();
		IntervalAction delay4 = (IntervalAction) DelayTime.make(random.nextInt(20)).autoRelease();
		
		_star = NodeBuilder.makeSprite(GoldMinerScene.getInstance()
				.getTexture("goldminer_gems_bling"));
		// The star sits a quarter across and three quarters up the ore sprite, and its scale grows
		// with the sprite's width.
		_star.setPosition(_sprite.getWidth() / 4,  3 * _sprite.getHeight() / 4);
		_star.setScale(_sprite.getWidth() / 40);
		_sprite.addChild(_star);
		_star.setVisible(false);
		
		Animate animate = (Animate) Animate.make(animation).autoRelease();
		animate.setCallback(new callBack());
		
		Sequence sequence = (Sequence) Sequence.make(delay1, animate, delay2, animate,
				delay3, animate, delay4, animate).autoRelease();
		_star.runAction(sequence);
	}
	
	public void stopCoruscate(){
		// Stones and lucky bags have no star.
		if (_star != null) {
			ActionManager.getInstance().removeAllActions(_star);
			_star.setVisible(false);
		}
	}
	
	@Override
	public boolean isCollideWith(MiningTool tool, boolean isMagnet) {
		// Stops the sparkle on a hit; the value returned comes from a second call to the parent
		// check.
		if (super.isCollideWith(tool, isMagnet)){
			stopCoruscate();
		}
		return super.isCollideWith(tool, isMagnet);
	}

	@Override
	public Node create(int iconID, Texture2D texture, WYPoint position) {
		super.create(iconID, texture, position);
		// Resets the flag so it reflects only this call's texture.
		setLuckyBag(false);
		// Textures are compared by reference with the scene's textures, so only those exact
		// instances skip the sparkle.
		if (texture != GoldMinerScene.getInstance().getTexture("goldminer_lucky_bag") &&
			texture != GoldMinerScene.getInstance().getTexture("goldminer_stone_big") &&  
			texture != GoldMinerScene.getInstance().getTexture("goldminer_stone_medium") &&  
			texture != GoldMinerScene.getInstance().getTexture("goldminer_stone_small")){
			animation();
		}
		if (texture == GoldMinerScene.getInstance().getTexture("goldminer_lucky_bag")){
			setLuckyBag(true);
		}
		return _sprite;
	}
	
	/**
	 * Returns the star sprite, not the ore sprite; it is null for stones and lucky bags and until
	 * create has run.
	 */
	public Sprite getSprite(){
		return _star;
	}
	
	private  WYRect frameAt(int x, int y){
		return WYRect.make(x*20, y*26, 20, 26);
	}
	
	/**
	 * Attached to the frame animation: shows the star when an animation starts and hides it when
	 * it stops, so the star stays hidden during the delays.
	 */
	class callBack implements Action.Callback{

		@Override
		public void onStart(int actionTag) {
			_star.setVisible(true);
		}

		@Override
		public void onStop(int actionTag) {
			_star.setVisible(false);
		}

		@Override
		public void onUpdate(int actionTag, float t) {}
	};
	
	private Sprite _star;
	
	private boolean isLuckyBag = false;
	
	
	public void setLuckyBag(boolean isLuckyBag) {
		this.isLuckyBag = isLuckyBag;
	}
	
	public boolean isLuckyBag() {
		return isLuckyBag;
	}

}
