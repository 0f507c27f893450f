/*
 * Layer with no children whose onCreate returns the parent's layout area unchanged, so it covers
 * the whole parent area.
 */
package net.selbeza.santo.view.layer;

import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.gui.component.AbstractLayer;
import net.selbeza.santo.framework.util.model.LayoutArea;

/**
 * 主要控制元件
 * 
 */
public class MainControlVenueLayer extends AbstractLayer {

	public MainControlVenueLayer(ILayout parent) {
		super(parent);
	}

	@Override
	public LayoutArea onCreate(LayoutArea parentArea) {
		
		return parentArea;
	}
}
