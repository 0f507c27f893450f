/*
 * Layer with no children; onCreate returns the parent's layout area unchanged, so the layer covers
 * the whole parent area.
 */
package net.selbeza.santo.view.layer;

import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.gui.component.AbstractLayer;
import net.selbeza.santo.framework.util.model.LayoutArea;

public class BackpackPhysuicalButtonLayer extends AbstractLayer{

	public BackpackPhysuicalButtonLayer(ILayout parent) {
		super(parent);
	}

	@Override
	public LayoutArea onCreate(LayoutArea parentArea) {
		return parentArea;
	}

}
