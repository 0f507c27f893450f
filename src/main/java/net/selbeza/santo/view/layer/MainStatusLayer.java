/*
 * Layer that owns a MainStatusLayerController created with itself, exposes it through
 * getController, and returns the parent's area unchanged from onCreate.
 */
package net.selbeza.santo.view.layer;

import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.gui.component.AbstractLayer;
import net.selbeza.santo.framework.util.model.LayoutArea;
import net.selbeza.santo.logic.MainStatusLayerController;

public class MainStatusLayer extends AbstractLayer {

	/**
	 * Initialized after super(parent) runs, so `this` is already attached to its parent when the
	 * controller receives it.
	 */
	private final MainStatusLayerController _controller = new MainStatusLayerController(this);
	public MainStatusLayer(ILayout parent) {
		super(parent);
	}

	@Override
	public LayoutArea onCreate(LayoutArea parentArea) {
		return parentArea;
	}
	
	@Override
	public MainStatusLayerController getController(){
		return _controller;
	}

}
