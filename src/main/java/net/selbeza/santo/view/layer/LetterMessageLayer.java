/*
 * Layer that owns a LetterMessageLayerController created with itself, exposes it through
 * getController, and returns the parent's area unchanged from onCreate.
 */
package net.selbeza.santo.view.layer;

import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.gui.component.AbstractLayer;
import net.selbeza.santo.framework.util.model.LayoutArea;
import net.selbeza.santo.logic.LetterMessageLayerController;

public class LetterMessageLayer extends AbstractLayer {

	/**
	 * Field initializers run after super(parent) and before the constructor body, so the
	 * controller gets an already-constructed base layer.
	 */
	private final LetterMessageLayerController _controller = new LetterMessageLayerController(this);
	public LetterMessageLayer(ILayout parent) {
		super(parent);
	}

	@Override
	public LayoutArea onCreate(LayoutArea parentArea) {
		return parentArea;
	}
	
	@Override
	public LetterMessageLayerController getController(){
		return _controller;
	}

}
