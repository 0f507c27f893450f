package net.selbeza.santo.framework.gui;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Button that can be tinted: setColor colours its normal, selected and disabled nodes.
 */
public class ButtonEx extends Button {
	private final Node[] _states;

	public ButtonEx(Node normal, Node selected, Node disabled, TargetSelector selector) {
		super(normal, selected, disabled, selector);
		_states = new Node[] { normal, selected, disabled };
	}

	@Override
	public void setColor(WYColor3B color) {
		for (Node state : _states) {
			state.setColor(color);
		}
	}
}
