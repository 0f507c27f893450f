/*
 * Runs the sliding props panel and applies the props chosen from it. Tapping the panel button
 * slides the panel in and pauses the game, and it rebuilds the list from the backpack if isAdded
 * was set; tapping again slides it out and resumes. A first tap on a row shows its description,
 * and a second tap on the same row uses the item, takes one from the backpack and closes the
 * panel. Timed props register with the effect controller's countdown, which calls removeItem when
 * it ends, and _itemConfigure holds the item whose effect is live.
 */
package net.selbeza.santo.logic;

import android.util.Log;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

import net.selbeza.santo.data.db.BackPack;
import net.selbeza.santo.data.json.ItemConfigure;
import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.ITouchController;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.component.AbstractLayer;
import net.selbeza.santo.framework.gui.component.ComponentList;
import net.selbeza.santo.framework.gui.component.ComponentListItem;
import net.selbeza.santo.framework.util.NodeBuilder;
import net.selbeza.santo.logic.manager.BackPackManager;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.view.scene.GoldMinerScene;

public class GoldminerPropsLayerController implements IController {

	private AbstractLayer _view;
	/**
	 * When true, the next opening of the panel rebuilds the list through onStart and clears the
	 * flag.
	 */
	public boolean isAdded ;
	/**
	 * Blocks further button taps while a slide is running; callBack.onStop sets it back.
	 */
	private boolean _isButtonClickable;
	/**
	 * Item ids in the same order as the list rows, so a row index from the list selector maps to
	 * an item id.
	 */
	private ArrayList<String> _itemIds;
	/**
	 * True while the panel is slid out of view.
	 */
	public boolean isRight;
	private ComponentList list;
	private ArrayList<BackPack> bagPacks;
	/**
	 * True while a description tip is on screen.
	 */
	private boolean isDescription;
	/**
	 * Row whose tip is shown; a second tap on this row uses the item.
	 */
	private int selectedItem = -1;

	/**
	 * Last timed item applied, which removeItem reverts. It is never reset to null, so a later
	 * removeItem reverts the same type again.
	 */
	private ItemConfigure _itemConfigure = null;

	public GoldminerPropsLayerController(AbstractLayer view) {
		isAdded = false;
		_view = view;
		isRight = true;
		isDescription = false;
		_isButtonClickable = true;
	}
//当magnet,scope,gear,refiner结束后或使用其它可结束的道具时，撤销其效果
	public void removeItem(){
		GoldMinerGame goldMinerGame = GoldMinerScene.getInstance()
				.getController().goldMinerGame;
		// Bomb and clock are never stored here, so only the four timed types have anything to
		// revert. Magnet ends its mode, and the two boosts return to a factor of 1.
		if(_itemConfigure != null){
			Log.w("removeItem", "type:"+_itemConfigure.type);
			if (_itemConfigure.type.equalsIgnoreCase("magnet"))
				goldMinerGame.endUseMagnet();
			else if (_itemConfigure.type.equalsIgnoreCase("scope"))
				goldMinerGame._goldMinerPropsEffectLayer.getController().isScoper = false;
			else if (_itemConfigure.type.equalsIgnoreCase("gear"))
				goldMinerGame.setSpeedBoost(1);
			else if (_itemConfigure.type.equalsIgnoreCase("refiner"))
				goldMinerGame.setCoinBoost(1);
		}
	}

	public void onClickButton(String componentName) {
		list = (ComponentList) _view.getChild("goldminer_porps_list");
		if (_isButtonClickable) {
			_isButtonClickable = false;
			GoldMinerGame goldMinerGame = GoldMinerScene.getInstance()
					.getController().goldMinerGame;
			// Opening slides the layer left by 9.5% of the screen width over 0.5 s, and closing
			// runs the reverse; at 800 wide the layer moves 76 pixels.
			IntervalAction moveby = (IntervalAction) MoveBy
					.make(0.5f, (float) -(ViewModule.width * 0.095),
							0).autoRelease();
			IntervalAction moveby2 = (IntervalAction) moveby.reverse().autoRelease();

			if (componentName.equalsIgnoreCase("goldminer_layer_button")) {
				if (isRight) {
					list.setHighlightEnabled(true);
					moveby.setCallback(new callBack());
					_view.runAction(moveby);
					goldMinerGame.pauseByBoxButton();
					isRight = false;
					// The list is rebuilt only on opening, while the game is paused.
					if(isAdded){
						onStart();
						isAdded = false;
					}
				} else {
					list.setHighlightEnabled(false);
					// Any open tip is removed before the panel slides away.
					removeDescription();
					_view.runAction(moveby2);
					goldMinerGame.resumeGame();
					moveby2.setCallback(new callBack());
					isRight = true;
				}

			}

		}
	}

	/**
	 * Move callback: the end of a slide makes the panel button clickable again.
	 */
	class callBack implements Action.Callback {

		@Override
		public void onStart(int tag) {
		}

		@Override
		public void onStop(int tag) {
			_isButtonClickable = true;
		}

		@Override
		public void onUpdate(int tag, float time) {

		}

	}
//移除道具效果
	public void removeItemEffect(){
		GoldMinerGame goldMinerGame = GoldMinerScene.getInstance()
				.getController().goldMinerGame;
		// removeEffect already calls back into removeItem when a countdown has registered this
		// controller. The direct call also reverts _itemConfigure when no countdown has registered
		// it.
		goldMinerGame._goldMinerPropsEffectLayer.getController().removeEffect();
		removeItem();
	}
	
	/**
	 * Timed items cancel the running effect first, then start a new countdown and apply their
	 * effect. _itemConfigure is set last, so the cancel step reverts the item that was in use
	 * before; a bomb or clock acts at once and leaves it to the running item.
	 */
	public void useItem(ItemConfigure item) {
		GoldMinerGame goldMinerGame = GoldMinerScene.getInstance()
				.getController().goldMinerGame;
		if (item.type.equalsIgnoreCase("bomb")) {
			goldMinerGame.useBomb();
		} else if (item.type.equalsIgnoreCase("magnet")) {
			removeItemEffect();
			goldMinerGame._goldMinerPropsEffectLayer.getController()
					.showItemCountDown(item, this);
			goldMinerGame.beginUseMagnet();
			_itemConfigure = item;
		} else if (item.type.equalsIgnoreCase("clock")) {
			// Clock uses lastTime as the amount of game time to add.
			goldMinerGame.addGameTime(item.lastTime);
		} else if (item.type.equalsIgnoreCase("scope")) {
			removeItemEffect();
			goldMinerGame._goldMinerPropsEffectLayer.getController()
					.showItemCountDown(item, this);
			goldMinerGame._goldMinerPropsEffectLayer.getController().isScoper = true;
			_itemConfigure = item;
		} else if (item.type.equalsIgnoreCase("gear")) {
			removeItemEffect();
			goldMinerGame._goldMinerPropsEffectLayer.getController()
					.showItemCountDown(item, this);
			goldMinerGame.setSpeedBoost(item.hookSpeed);
			_itemConfigure = item;
		} else if (item.type.equalsIgnoreCase("refiner")) {
			removeItemEffect();
			goldMinerGame._goldMinerPropsEffectLayer.getController()
					.showItemCountDown(item, this);
			goldMinerGame.setCoinBoost(item.coinScale);
			_itemConfigure = item;
		} else {
			// Any other type is logged and has no effect.
			Log.w("GoldMinerItem", "the name is wrong");
		}
	}

	@Override
	public ITouchController getTouchController() {
		return null;
	}

	@Override
	public void onStart() {
		list = (ComponentList) _view.getChild("goldminer_porps_list");
		// Rows and ids are rebuilt from scratch together, so their indexes stay aligned.
		list.removeAllItem();
		_itemIds = new ArrayList<String>();
		bagPacks = BackPackManager.getInstance().getItems();
		if (bagPacks != null) {
			for (BackPack bagPack : bagPacks) {
				// The backpack id, as text, is the key into the item configuration.
				String itemKey = String.valueOf(bagPack.id);
				_itemIds.add(itemKey);
				ComponentListItem listItem = new ComponentListItem(list);
				list.addItem(listItem);
				Texture2D itemTexture = _view
						.getTexture(GameConfigureMgr.getInstance()
								.getItemConfigure(itemKey).resource);
				Sprite itemPicture = NodeBuilder
						.makeSprite(itemTexture);
				// The item picture replaces the placeholder child in the row template.
				listItem.replaceChild("scope_item", itemPicture);
				AtlasLabel itemNum = (AtlasLabel) listItem
						.getChild("dummy_venue_number");
				itemNum.setText("" + bagPack.count);
			}
		}
		// Row taps reach onClickItem with the row index. Scrolling the list calls
		// removeDescription so no tip is left beside a moved row.
		list.setSelector(new TargetSelector(this, "onClickItem(int, String)",
				new Object[] { 0, "" }));
		list.setMovedSelector(new TargetSelector(this, "removeDescription",
				null));

	}

	@Override
	public void onInitialize() {
	}

	@Override
	public void onQuit() {
	}

	// 在第一个block添加提示文字，点击另一个block删除同一个label继续添加；点击当前使用道具
	public void onClickItem(int key, String componentName) {
		// With no tip showing, a tap only shows the tip. For example, tapping row 2 shows its tip
		// and sets selectedItem to 2; tapping row 2 again uses the item, while tapping row 0 moves
		// the tip to row 0.
		if (!isDescription) {
			isDescription = true;
			addDescription(key);
			selectedItem = key;

		} else if (selectedItem == key) {
			useItem(GameConfigureMgr.getInstance()
					.getItemConfigure(_itemIds.get(key)));
			int num = BackPackManager.getInstance().reduceItemById(
					Integer.valueOf(_itemIds.get(key)));
			// When the last one is used, the row and its id are removed together, shifting later
			// rows down by one so _itemIds still matches the list.
			if (num == 0) {
				list.removeItem(key);
				_itemIds.remove(key);
			} else {
				AtlasLabel itemNum = (AtlasLabel) list.getItem(key).getChild(
						"dummy_venue_number");
				itemNum.setText(String.valueOf(num));
			}
			// Closes the panel: with the panel open and no slide running, this resumes the game
			// and removes the tip.
			onClickButton("goldminer_layer_button");
		} else {
			_view.removeChild("descriptionlabel", true);
			_view.removeChild("descriptionback", true);
			addDescription(key);
			selectedItem = key;
		}
	}

	public void removeDescription() {
		isDescription = false;
		_view.removeChild("descriptionlabel", true);
		_view.removeChild("descriptionback", true);
	}

	public void addDescription(int key) {
		Label descriptionlabel = Label.make(GameConfigureMgr.getInstance()
				.getItemConfigure(_itemIds.get(key)).description, 13);

		Sprite descriptionback = NodeBuilder.makeSprite(_view
				.getTexture("goldminer_props_tips"));

		// Anchors the tip left of the row by 10 plus half its width and 20 up, in the row's own
		// space. Converting through world space gives the tip's position in this layer.
		WYPoint p0 = list.getItem(key).convertToWorldSpace(
				-(10.0f + descriptionback.getWidth() / 2), 20.0f);
		WYPoint tipPosition = _view.convertToNodeSpace(p0.x, p0.y);

		descriptionback.setPosition(tipPosition);
		descriptionback.setZOrder(_view.getMaxZOrder() + 5);
		descriptionback.setScale(1.3f);

		descriptionlabel.setPosition(descriptionback.getPositionX(),
				descriptionback.getPositionY());
		// Only the last z-order calls count: the background at the layer's maximum and the label
		// one above it.
		descriptionback.setZOrder(1);
		descriptionlabel.setZOrder(2);
		descriptionlabel.setColor(new WYColor3B(255, 0, 0));
		descriptionback.setZOrder(_view.getMaxZOrder());
		descriptionlabel.setZOrder(_view.getMaxZOrder() + 1);
		_view.addChild("descriptionlabel", descriptionlabel);
		_view.addChild("descriptionback", descriptionback);

	}
}
