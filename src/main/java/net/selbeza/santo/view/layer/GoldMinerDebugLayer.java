/*
 * Shows the gold miner's power, mass and speed on a single text label at (140, 10), created in the
 * constructor and rewritten by setLabel.
 */
package net.selbeza.santo.view.layer;

import com.wiyun.engine.nodes.Label;

import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.gui.component.AbstractLayer;
import net.selbeza.santo.framework.util.model.LayoutArea;

public class GoldMinerDebugLayer extends AbstractLayer {

	private Label goldMinerAttribute;
	
	public GoldMinerDebugLayer(ILayout parent) {
		super(parent);
		createLabel();
	}
	
	public void createLabel(){
		goldMinerAttribute = Label.make("力量：0质量：0速度：0", 15);		
		goldMinerAttribute.setPosition(140,10);
		this.addChild("goldMinerAttribute", goldMinerAttribute);
	}
	
	/**
	 * Parameters arrive as mass, power, velocity, but the text shows power first, then mass, then
	 * speed.
	 */
	public void setLabel(int mass, int power, int operationvelocity){
		if(goldMinerAttribute != null)
			goldMinerAttribute.setText("力量："+ power+"质量："+mass+"速度："+operationvelocity);
	}

	@Override
	public LayoutArea onCreate(LayoutArea parentArea) {
		return parentArea;
	}

}
