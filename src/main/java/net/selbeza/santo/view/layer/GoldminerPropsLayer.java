/*
 * Touch-enabled layer that owns a GoldminerPropsLayerController created with itself; its own touch
 * handlers all return false, and onCreate passes the parent's area through unchanged.
 */
package net.selbeza.santo.view.layer;

import android.view.MotionEvent;

import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.gui.component.AbstractLayer;
import net.selbeza.santo.framework.util.model.LayoutArea;
import net.selbeza.santo.logic.GoldminerPropsLayerController;

public class GoldminerPropsLayer extends AbstractLayer {
	private final GoldminerPropsLayerController _controller;
	public GoldminerPropsLayer(ILayout parentScene) {
		super(parentScene);
		// Touch input is switched on before the controller exists.
		this.setTouchEnabled(true);
		_controller = new GoldminerPropsLayerController(this);
	}

	@Override
	public LayoutArea onCreate(LayoutArea parentArea) {
		return parentArea;
	}
	
	@Override
	public GoldminerPropsLayerController getController(){
		return _controller;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event){
        return false;
    }
	
	@Override
	public boolean wyTouchesMoved(MotionEvent event){
		return false;
	}
	
	@Override
	public boolean wyTouchesEnded(MotionEvent event){
		return false;
	}
}
