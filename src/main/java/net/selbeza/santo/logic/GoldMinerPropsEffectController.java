/*
 * Draws the countdown badge and the aiming line for a timed prop. showItemCountDown clears any
 * running effect, then builds a progress ring and a prop icon over a hidden background sprite. It
 * starts a ProgressTo whose stop callback calls removeEffect, which hands back to the props layer
 * controller so it can revert the item. As the view's virtual-method target, jDraw calls update,
 * which draws a red line from the mining tool while isScoper is set. The countdown starts paused
 * and advances only after resumeTimer; pauseTimer stops it again.
 */
package net.selbeza.santo.logic;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.ProgressTo;
import com.wiyun.engine.nodes.ActionManager;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Primitives;
import com.wiyun.engine.types.WYPoint;

import javax.microedition.khronos.opengles.GL10;

import net.selbeza.santo.data.json.ItemConfigure;
import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.ITouchController;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.component.AbstractLayer;
import net.selbeza.santo.framework.util.NodeBuilder;

public class GoldMinerPropsEffectController implements IController,
		INodeVirtualMethods {

	/**
	 * Props layer that started the current countdown. removeEffect asks it to revert its item, and
	 * each showItemCountDown replaces it.
	 */
	private GoldminerPropsLayerController goldminerPropsLayerController;
	private AbstractLayer _view;
	private GoldMinerGame _game;
	private Sprite _prop;
	// progressTimer
	private ProgressTimer _progressTimer;
	private Sprite _back;
	// progressTo
	private IntervalAction _progressTo;
	/**
	 * Set by the props layer when a scope item is used; while true, update draws the aiming line.
	 * removeEffect clears it.
	 */
	public boolean isScoper;

	/**
	 * Line length, the distance from the middle of the top edge to a far corner, so the line can
	 * cross the whole screen. On an 800x480 screen: sqrt(480² + 400²) ≈ 625.
	 */
	private double lineExtend;

	public GoldMinerPropsEffectController(final AbstractLayer view,
			final GoldMinerGame game) {
		isScoper = false;
		_view = view;
		_view.setNoDraw(true);
		_view.setJavaVirtualMethods(this);
		_game = game;
		_back = NodeBuilder.makeSprite(_view
				.getTexture("goldminer_props_countdown"));
		_back.setPosition(ViewModule.width * 0.945833f,
				ViewModule.height * 0.925f);
		_view.addChild("_back", _back);
		// The background stays hidden until a countdown is shown.
		_view.setChildVisibility("_back", false, false);
		lineExtend = Math.sqrt(Math.pow(ViewModule.height, 2)
				+ Math.pow((ViewModule.width) / 2, 2));
	}

	@Override
	public ITouchController getTouchController() {
		return null;
	}

	/**
	 * Stop callback of the countdown action: when the ProgressTo ends, the effect and the item it
	 * belongs to are removed.
	 */
	class callBack implements Action.Callback {

		@Override
		public void onStart(int tag) {
		}

		@Override
		public void onStop(int tag) {
			removeEffect();
		}

		@Override
		public void onUpdate(int tag, float time) {
		}

	}

	/**
	 * Reverts the item through the stored props layer, then hides the background and drops the
	 * ring and icon that showItemCountDown added.
	 */
	public void removeEffect() {
		if (goldminerPropsLayerController != null) {
			goldminerPropsLayerController.removeItem();
		}
		isScoper = false;
		_view.setChildVisibility("_back", false, false);
		_view.removeChild("progressTimer", true);
		_view.removeChild("prop", true);
	}

	public void showItemCountDown(ItemConfigure item,
			GoldminerPropsLayerController goldminerPropsLayerController) {
		// Clearing first reverts the previous item through the old props layer reference, before
		// the new reference is stored.
		removeEffect();
		this.goldminerPropsLayerController = goldminerPropsLayerController;
		_view.setChildVisibility("_back", true, false);
		_progressTimer = NodeBuilder.makeProgressTimer(_view
				.getTexture("goldminer_props_rendering"));
		_prop = NodeBuilder.makeSprite(_view.getTexture(item.resource));
		_prop.setScale(0.5f);
		_prop.setPosition(_back.getPositionX(), _back.getPositionY());
		// Background, ring and icon are stacked in that order above the other children.
		_back.setZOrder(_view.getMaxZOrder() + 1);
		_progressTimer.setZOrder(_view.getMaxZOrder() + 2);
		_prop.setZOrder(_view.getMaxZOrder() + 3);
		_progressTimer.setStyle(2);
		_progressTimer.setPosition(_back.getPositionX(), _back.getPositionY());
		// Fills the ring from 0 to 100 percent over item.lastTime.
		_progressTo = (IntervalAction) ProgressTo.make(item.lastTime, 0,
				100.0f).autoRelease();
		_progressTo.setCallback(new callBack());
		_progressTimer.runAction(_progressTo);
		_view.addChild("progressTimer", _progressTimer);
		_view.addChild("prop", _prop);

		// The countdown is held paused here and advances only once resumeTimer is called.
		ActionManager.getInstance().pauseAllActions(_progressTimer);

	}

	public void pauseTimer() {
		if (_progressTimer != null)
			ActionManager.getInstance().pauseAllActions(_progressTimer);
	}

	public void resumeTimer() {
		if (_progressTimer != null)
			ActionManager.getInstance().resumeAllActions(_progressTimer);
	}

	public void update() {
		if (isScoper) {

			GL10 gl = Director.getInstance().gl;
			gl.glLineWidth(3);
			gl.glColor4f(0.7843f, 0.0f, 0.0f, 1.0f);

			if (_game.getMiningToolPosition() != null) {
				WYPoint origin = _game.getMiningToolPosition();
				float rotation = _game.getMiningToolRotation();
				// At rotation 0 the line points straight down, and at 90 degrees it points left:
				// origin (400, 400) with length 625 gives destination (400 - 625, 400).
				WYPoint destination = WYPoint.make(
						(float) (origin.x - Math.sin(Math.toRadians(rotation))
								* lineExtend),
						(float) (origin.y - Math.cos(Math.toRadians(rotation))
								* lineExtend));
				Primitives.drawLine(origin, destination);
			}
		}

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

	@Override
	public void jDraw() {
		update();
	}

	@Override
	public void jOnEnter() {
	}

	@Override
	public void jOnEnterTransitionDidFinish() {
	}

	@Override
	public void jOnExit() {
	}

}
