/*
 * Layer that creates a GoldMinerPropsEffectController bound to itself and the given game and
 * exposes it through getController; onCreate passes the parent's area through unchanged.
 */
package net.selbeza.santo.view.layer;

import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.gui.component.AbstractLayer;
import net.selbeza.santo.framework.util.model.LayoutArea;
import net.selbeza.santo.logic.GoldMinerGame;
import net.selbeza.santo.logic.GoldMinerPropsEffectController;

public class GoldMinerPropsEffectLayer extends AbstractLayer{
	private final GoldMinerPropsEffectController _controller;
	
	public GoldMinerPropsEffectLayer(ILayout parent,GoldMinerGame game){
		super(parent);
		// Built after super(parent) returns, so the controller receives a layer that is already
		// attached to its parent.
		_controller = new GoldMinerPropsEffectController(this,game);
		
	}
	@Override
	public LayoutArea onCreate(LayoutArea parentArea) {
		return parentArea;
	}
	
	@Override
	public GoldMinerPropsEffectController getController(){
		return _controller;
	}

}
