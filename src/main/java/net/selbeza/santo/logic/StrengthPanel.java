/*
 * Shows a vertical strength gauge that fills according to how an ore's mass compares with the
 * player's strength. The constructor builds two overlays from the same gauge texture: a static
 * sprite cropped by its texture rect, and a progress timer, both placed just under the slot layer.
 * setOreMass animates the timer, and when that animation stops the callback hides the timer and
 * shows the cropped sprite at the level reached. The sprite shakes while the mass exceeds the
 * strength, and pauseShaking, resumeShakingState and clear act on that same sprite.
 */
package net.selbeza.santo.logic;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.ProgressTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Shake;
import com.wiyun.engine.nodes.ActionManager;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;

import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.util.NodeBuilder;

public class StrengthPanel
{

	/**
	 * Tracks whether the repeating shake is running on _gap, so that a later in-range mass knows
	 * to stop it and reset the position.
	 */
	private boolean shaking = false;

	private int _strengthPlayer;
	private int _curZorder;
	private ILayout _viewCurrent;

	private ProgressTimer progressTimer;

	private RepeatForever repeat;

	private Node power_slot;
	private Sprite power_gap;

	private Sprite _gap;

	private IntervalAction action;

	public StrengthPanel(ILayout view, int strengthPlayer)
	{
		_viewCurrent = view;
		_strengthPlayer = strengthPlayer;
		// Captured once; the slot layer is raised to this z-order, and both gauge overlays sit one
		// below it.
		_curZorder = _viewCurrent.getMaxZOrder();

		action = Shake.make(10, 2);

		repeat = RepeatForever.make(action);

		power_slot = _viewCurrent
			.getChild("goldminer_power_gap_layer");
		power_slot.getParent().reorderChild(power_slot, _curZorder);

		power_gap = (Sprite) _viewCurrent.getChild("goldminer_power_gap");

		_gap = NodeBuilder.makeSprite(_viewCurrent.getTexture("goldminer_power_gap"));
		// The original gauge sprite is hidden; only its position and size are reused for the two
		// overlays.
		_viewCurrent.setChildVisibility("goldminer_power_gap", false, false);
		// Anchor (0.5, 0) with y at the sprite's centre minus half its height pins the overlay's
		// bottom edge to the gauge's bottom edge, so cropping makes it grow upward.
		_gap.setPosition(power_gap.getPositionX(), power_gap
			.getPositionY()
			- power_gap.getHeight() / 2);
		_gap.setZOrder(power_slot.getZOrder() - 1);
		_gap.setAnchorPercent(0.5f, 0.0f);

		// An empty texture rect makes the sprite draw nothing until a mass is shown.
		_gap.setTextureRect(WYRect.make(0, 0, 0, 0));
		_viewCurrent.addChild("_gap", _gap);

		progressTimer = NodeBuilder.makeProgressTimer(_viewCurrent
			.getTexture("goldminer_power_gap"));

		progressTimer.setPosition(power_gap.getPositionX(), power_gap
			.getPositionY()
			- power_gap.getHeight() / 2);
		progressTimer.setZOrder(power_slot.getZOrder() - 1);
		progressTimer.setAnchorPercent(0.5f, 0.0f);
		progressTimer
			.setStyle(5);
		_viewCurrent.addChild("progressTimer", progressTimer);
	}

	/**
	 * Mass 0 drains the gauge; any other mass fills it to mass divided by strength and decides
	 * whether to shake.
	 */
	private void displayStrengthPanel(int mass)
	{
		float massHeight = 0;
		IntervalAction progressTo;

		if (mass == 0)
		{
			_viewCurrent.setChildVisibility("_gap", false, false);
			_viewCurrent.setChildVisibility("progressTimer", true, false);
			// Drains from the percentage that _gap's current height gives of the full gauge down
			// to 0 over 0.3 s, while _gap stays hidden.
			progressTo = ProgressTo.make(
				0.3f,
				(float) ((_gap.getHeight() + 0.0)
						/ power_gap.getHeight() * 100.0),
				0);
			progressTimer.runAction(progressTo);
			_gap.setTextureRect(WYRect.make(0, 0, 0, 0));
		} else
		{
			// A mass at or above strength fills the full height; for example, strength 100, mass
			// 25 and gauge height 200 give massHeight 50.
			if (mass >= _strengthPlayer)
			{
				massHeight = power_gap.getHeight();
			} else
			{
				massHeight = power_gap.getHeight()
						* (1.0f * mass / _strengthPlayer);
			}
			// With the numbers above, the rect starts at offset |50 - 200| = 150 and is 50 tall,
			// keeping the 50-unit slice of the texture that matches the fill.
			_gap.setTextureRect(WYRect.make(0, Math.abs(massHeight
				- power_gap.getHeight()), power_gap.getWidth(),
				massHeight));

			_viewCurrent.setChildVisibility("progressTimer", true, false);
			// Fills from 0 to the mass percentage over 0.4 s, which is 25 in the example; the
			// value is not capped, so a mass of 150 against a strength of 100 asks for 150.
			progressTo = ProgressTo.make(
				0.4f, 0,
				(float) ((mass + 0.0) / _strengthPlayer * 100.0));
			progressTimer.runAction(progressTo);

			// When this fill ends, the callback swaps the timer for the cropped static sprite.
			progressTo.setCallback(new callback());

			if (_strengthPlayer >= mass)
			{
				if (shaking == true)
				{
					_gap.stopAllActions();
					_gap.setPosition(
						power_gap.getPositionX(),
						power_gap.getPositionY()
								- power_gap.getHeight() / 2);
					shaking = false;
				}
			} else
			{
				// A mass strictly above strength starts the endless shake built in the
				// constructor.
				shaking = true;
				_gap.runAction(repeat);
			}
		}
	}

	public void setOreMass(int mass)
	{
		displayStrengthPanel(mass);
	}

	/**
	 * Pauses the shaking and puts the gap back to its resting position
	 */
	public void pauseShaking()
	{
		if (_gap != null)
		{
			ActionManager.getInstance().pauseAllActions(_gap);
			_gap.setPosition(power_gap.getPositionX(), power_gap
				.getPositionY()
				- power_gap.getHeight() / 2);
		}
	}

	public void resumeShakingState()
	{
		// Pausing leaves the shake action attached, so this continues it from where it stopped.
		ActionManager.getInstance().resumeAllActions(_gap);
	}

	/**
	 * Clear powerlayer
	 */
	public void clear()
	{
		_viewCurrent.removeChild("goldminer_powerline", true);
		_viewCurrent.removeChild("goldminer_face", true);
		_viewCurrent.removeChild("progressTimer", true);

		_viewCurrent.setChildVisibility("_gap", false, false);
	}

	/**
	 * Runs when the fill action stops; start and update need no work.
	 */
	class callback implements Action.Callback
	{

		@Override
		public void onStart(int actionPointer)
		{
		}

		@Override
		public void onStop(int actionPointer)
		{
			_viewCurrent.setChildVisibility("_gap", true, false);
			_viewCurrent
				.setChildVisibility("progressTimer", false, false);
		}

		@Override
		public void onUpdate(int actionPointer, float t)
		{
		}

	}

}
