/*
 * Builds scene nodes from a layout XML resource, attaches them to an ILayout parent, and returns
 * the screen area they cover. parseLayout flattens the XML through ResolveResource.parseXml. For
 * each "graphic" start tag, parseAttribute reads the id, custom_id, type, remark, position, z
 * order and scale into a LayoutAttribute. The type chooses a NodeBuilder factory, an AnimationEx,
 * a layer class created by reflection, or a ComponentList, and JSON in the remark supplies font,
 * colour, animation or list settings. Each node is scaled, placed at a fraction of ViewModule's
 * screen size, merged into the LayoutArea bounds and added to the parent under its custom id.
 */
package net.selbeza.santo.framework.util;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import net.selbeza.santo.data.json.Animate;
import net.selbeza.santo.data.json.Color;
import net.selbeza.santo.data.json.Font;
import net.selbeza.santo.data.json.ListAttribute;
import net.selbeza.santo.framework.DataModule;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.AnimationEx;
import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.gui.component.AbstractLayer;
import net.selbeza.santo.framework.gui.component.ComponentList;
import net.selbeza.santo.framework.util.model.LayoutArea;
import net.selbeza.santo.framework.util.model.LayoutAttribute;
import net.selbeza.santo.framework.util.model.XmlPair;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析图形界面
 */
public final class AutoLayout {

	private AutoLayout() {

		// Throwing here keeps the class static-only, so even reflective construction fails.
		throw new NullPointerException("Instance of the Class is forbidden.");
	}

	/**
	 * 解析布局的Xml文件
	 *
	 * @param xml
	 *            数据
	 * @param parent
	 *            绑定的父节点
	 */
	public final static LayoutArea parseLayout(XmlResourceParser xml, ILayout parent) {

		// A missing argument returns null, the same result as a layout with no parsed tags, so
		// callers must check for null.
		if (null == xml || null == parent) {
			return null;
		}

		final ArrayList<XmlPair> nodeList = ResolveResource.parseXml(xml);

		if (nodeList.isEmpty()) {

			return null;
		}

		LayoutArea layoutArea = new LayoutArea();

		// Only start tags named graphic, in any case, build nodes; every other tag falls through
		// the switch and is ignored.
		for (final XmlPair tag : nodeList) {

			switch (tag.tag) {
			case TAG_START: {
				if (tag.key.equalsIgnoreCase("graphic")) {
					LayoutAttribute attribute = parseAttribute(tag);

					// A tag lacking id, custom_id or type is logged and skipped, and the rest of
					// the layout is still built.
					if (attribute.id == null || attribute.customId == null
							|| attribute.type == null) {
						Log.d("AutoLayout",
								"Missing node ID or CustomID or Type: "
										+ tag.key);

						continue;
					}

					Node node = null;
					// This lowercase copy makes type matching case-insensitive and is reused later
					// for the re-anchoring check.
					String type = attribute.type.toLowerCase();
					if (type.equals("default")
							|| type.equals("sprite")) {
						Texture2D tex = parent.getTexture(attribute.id);
						node = NodeBuilder.makeSprite(tex);
					} else if (type.equals("button")) {
						Texture2D tex = parent.getTexture(attribute.id);
						// 绑定按钮监听
						TargetSelector selector = new TargetSelector(parent.getController(),
								"onClickButton(String)", new Object[]{attribute.customId});
						node = NodeBuilder.makeButton(tex, attribute.divided, selector);
					} else if (type.equals("label")) {
						try {
							// The remark holds a JSON Font object; without one, the label uses the
							// "normal" font in white.
							if (attribute.remark != null && !attribute.remark.equals("")) {
								Font font = ResolveResource.parserJsonObject(Font.class,
										new JSONObject(attribute.remark));
								node = NodeBuilder.makeAtlasLabel(font.font,
										font.color.rgba);
							} else {
								node = NodeBuilder.makeAtlasLabel("normal",
										new int[]{255, 255, 255});
							}
						} catch (JSONException e) {
							// A malformed remark leaves node null, so the tag is later logged as
							// an unknown type and skipped.
							e.printStackTrace();
						}
					} else if (type.equals("animation")) {
						try {
							// An animation needs a remark; if it is absent or empty, node stays
							// null and the tag is skipped. A built animation is started at once
							// with play(true).
							if (attribute.remark != null && !attribute.remark.equals("")) {
								Animate animateAttr = ResolveResource.parserJsonObject(Animate.class,
										new JSONObject(attribute.remark));

								Texture2D tex = parent.getTexture(animateAttr.tex);
								AnimationEx anim = new AnimationEx(tex,
										animateAttr.divided, animateAttr.ratio,
										animateAttr.isVertical);
								anim.play(true);
								node = anim.getNode();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (type.equals("tmx")) {
						// 获取原始数据
						node = NodeBuilder.makeTMXTileMap(DataModule.getInstance().getRawResource(attribute.customId));
					} else if (type.equals("text")) {
						node = NodeBuilder.makeLabel();
						// An anchor X of 0 puts the text's left edge at the layout x.
						node.setAnchorPercentX(0f);
					} else if (type.equals("colorlayer")) {
						try {
							if(attribute.remark != null && !attribute.remark.equals("")){

								Color color = ResolveResource.parserJsonObject(Color.class,
										new JSONObject(attribute.remark));
								node = NodeBuilder
										.makeColorLayer(new WYColor4B(color.rgba[0], color.rgba[1],
												color.rgba[2], color.rgba[3]));

							}else {
								// Without a remark, or with an empty one, the colour layer is opaque black.
								node = NodeBuilder
										.makeColorLayer(new WYColor4B(0,0,0,255));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (type.equals("layer")) {
						// 由custom_id拼出层的类名，如 main_menu -> MainMenu
						StringBuffer className = new StringBuffer(
								"net.selbeza.santo.view.layer.");
						// Builds the layer class name from custom_id, so "main_menu" becomes
						// net.selbeza.santo.view.layer.MainMenu. Each underscore-separated segment
						// must be non-empty for substring(0, 1), and the class must extend
						// AbstractLayer and have a public constructor taking ILayout.
						String[] classes = attribute.customId.split("_");
						for (String cc : classes) {
							className.append(cc.substring(0, 1).toUpperCase());
							className.append(cc.substring(1));
						}
						try {
							Constructor<?> constructor = Class
									.forName(className.toString())
									.getConstructor(ILayout.class);
							AbstractLayer layer = AbstractLayer.class.cast(constructor
									.newInstance(parent));
							ViewModule.getInstance().loadLayout(layer, layer.getXmlName());

							node = layer;
						} catch (ClassNotFoundException e) {
							// Every reflection failure prints its trace and leaves node null, so
							// the tag is reported as an unknown type.
							e.printStackTrace();
							node = null;
						} catch (SecurityException e) {
							e.printStackTrace();
							node = null;
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
							node = null;
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							node = null;
						} catch (InstantiationException e) {
							e.printStackTrace();
							node = null;
						} catch (IllegalAccessException e) {
							e.printStackTrace();
							node = null;
						} catch (InvocationTargetException e) {
							e.printStackTrace();
							node = null;
						}
					} else if (type.equals("list")) {
						try {
							// A list without a remark is skipped with its own warning instead of
							// the unknown-type warning.
							if (attribute.remark == null || attribute.remark.equals("")) {
								Log.w("AutoLayout","Unable to parse the list, the remark is empty.");
								continue;
							}
							ListAttribute listAttribute = ResolveResource.parserJsonObject(ListAttribute.class,
									new JSONObject(attribute.remark));
							ComponentList componentList = new ComponentList(parent,
									listAttribute.itemLayout, listAttribute.itemSpacing,
									listAttribute.isVertical);

							// The JSON width and height are fractions of the screen, so a width of
							// 0.5 on an 800-wide screen gives a 400-wide list.
							componentList.setListSize(listAttribute.width * ViewModule.width,
									listAttribute.height * ViewModule.height);

							node = componentList;

						}catch (JSONException e) {
							e.printStackTrace();
						}

					}

					// 如果未找到对象则提示错误
					if (node == null) {
						Log.w("AutoLayout",
								"Unknown node Type: " + attribute.type);
						continue;
					}

					// scale_x and scale_y are applied first, then replaced by ViewModule's default
					// scales when is_scale_x or is_scale_y is set.
					node.setScaleX(attribute.scaleX);
					node.setScaleY(attribute.scaleY);
					if (attribute.isScaleX) {
						node.setScaleX(ViewModule.defaultWidthScale);
					}
					if(attribute.isScaleY){
						node.setScaleY(ViewModule.defaultHeightScale);
					}

					// 以当前屏幕宽高为参照系来计算所要设置的屏幕坐标
					float x = ViewModule.width * attribute.x;
					float y = ViewModule.height * attribute.y;

					// The box is measured after scaling, so the bounds reflect the scaled size.
					WYRect tempRect = node.getBoundingBoxRelativeToWorld();

					int top = (int) (y + tempRect.size.height
							* (1 - node.getAnchorPercentY()));// 除图片大小的Y轴最大坐标

					// Example: x 400, box width 100 and anchor X 0.5 give left 350 and right 450.
					// The int casts drop any fraction.
					int left = (int) (x - tempRect.size.width
							* node.getAnchorPercentX());// 除图片大小的X轴最小坐标

					int right = (int) (x + tempRect.size.width
							* (1 - node.getAnchorPercentX()));// 除图片大小的X轴最大坐标

					int bottom = (int) (y - tempRect.size.height
							* node.getAnchorPercentY());// 除图片大小的Y轴最小坐标

					// The LayoutArea grows to the union of all node boxes: top and right keep
					// maxima, left and bottom keep minima.
					if (top > layoutArea.top){
						layoutArea.top = top;
					}
					if (left < layoutArea.left){
						layoutArea.left = left;// MIN
					}
					if (bottom < layoutArea.bottom){
						layoutArea.bottom = bottom;// MIN
					}
					if (right > layoutArea.right){
						layoutArea.right = right;
					}

					// 修改动画等控件类型的定位位置
					if (type.equals("layer") || type.equals("colorlayer") || type.equals("tmx")
							|| type.equals("list") || type.equals("animation")) {
						// These types are re-centred after their bounds were measured, so the
						// bounds used their earlier anchor.
						node.setRelativeAnchorPoint(true);
						node.setAnchorPercent(0.5f, 0.5f);
					}

					// The position is set after any anchor change, so x and y refer to the final
					// anchor.
					node.setPosition(x, y);
					node.setZOrder(attribute.zOrder);
					// Each node's z order is also passed to the parent through setMaxZOrder.
					parent.setMaxZOrder(attribute.zOrder);

					// The node is registered under custom_id, the same key the button selector
					// sends.
					parent.addChild(attribute.customId, node);

				}
				break;
			}
			}
		}

		return layoutArea;
	}

	/**
	 * 解析Graphic属性
	 *
	 * @param tag
	 */
	private static LayoutAttribute parseAttribute(XmlPair tag) {

		LayoutAttribute node = new LayoutAttribute();

		if (null == tag) {
			return null;
		}

		// The attribute is reset before reading, so any value skipped below keeps what clear()
		// set.
		node.clear();

		// Attribute names are matched case-insensitively, and unknown names are ignored.
		for (String attr : tag.attr.keySet()) {
			String value = tag.attr.get(attr);

			try {
				if (attr.equalsIgnoreCase("id")) {

					node.id = value;

				} else if (attr.equalsIgnoreCase("custom_id")) {

					node.customId = value;

				} else if (attr.equalsIgnoreCase("type")) {

					node.type = value;

				} else if (attr.equalsIgnoreCase("remark")) {

					node.remark = value;

				} else if (attr.equalsIgnoreCase("x")) {

					node.x = Float.parseFloat(value);

				} else if (attr.equalsIgnoreCase("y")) {

					node.y = Float.parseFloat(value);

				} else if (attr.equalsIgnoreCase("z_order")) {

					int zOrder = Integer.parseInt(value);

					// Non-positive z_order, scale_x and scale_y values are ignored, and divided is
					// kept only when it is above 1.
					if (zOrder > 0) {

						node.zOrder = zOrder;
					}

				} else if (attr.equalsIgnoreCase("scale_x")) {

					float scaleX = Float.parseFloat(value);

					if (scaleX > 0) {

						node.scaleX = scaleX;
					}

				} else if (attr.equalsIgnoreCase("scale_y")) {

					float scaleY = Float.parseFloat(value);

					if (scaleY > 0) {

						node.scaleY = scaleY;
					}

				} else if (attr.equalsIgnoreCase("is_scale_x")) {

					// The flag turns on only for the integer 1; any other number leaves it
					// unchanged.
					if (Integer.parseInt(value) == 1) {

						node.isScaleX = true;
					}

				} else if (attr.equalsIgnoreCase("is_scale_y")) {

					if (Integer.parseInt(value) == 1) {

						node.isScaleY = true;
					}
				} else if (attr.equalsIgnoreCase("divided")){

					int divided = Integer.parseInt(value);

					if(divided > 1){

						node.divided = divided;
					}

				}

			} catch (NumberFormatException e) {

				// A bad number is logged and only that attribute is skipped; the loop continues
				// with the remaining attributes.
				Log.d("AutoLayout",
						"Invalid number format: [" + value + "] for " + attr);
			}

		}

		return node;
	}

}
