/*
 * Contract for a layout that keeps named child nodes and textures. Children can be looked up,
 * added, replaced, removed, or shown and hidden by name. The layout also tracks a highest z order
 * and links to its controller.
 */
package net.selbeza.santo.framework.gui;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;

import java.util.Set;

import net.selbeza.santo.framework.IController;

public interface ILayout
{
	void setChildVisibility(String name, boolean isVisible, boolean isUseAction);
	float getWidth() ;
	float getHeight();
	int getMaxZOrder();
	void setMaxZOrder(int maxZOrder);
	Node getChild(String name);
	Set<String> getchildSet();
	Texture2D getTexture(String name);
	void replaceChild(String name, Node newNode);
	void removeChild(String name, boolean doClean);
	void addChild(String name, Node child);
	IController getController();
}
