/*
 * Drives the venue screen: it lays a grid of tappable plots over a tile map, lets the player buy
 * plots with coins and place unplaced buildings on bought plots, and pans and pinch-zooms the map.
 * Plots come from the non-empty cells of the map's "venue" layer, and a cell's position in that
 * scanned list is the shared key: it is the bit in the user's area BitSet, the id a plot sprite
 * reports on touch, and one less than a building's stored location. onStart draws three layers in
 * the order board, foundation, building, each replacing the sprite in the same cell, so the later
 * layer wins. Taps come back through onTouchBoard, which opens a dialog whose buttons and list
 * call onClickButton and onClickItem; these save the change and redraw the affected layers.
 */
package net.selbeza.santo.logic;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.tmx.TMXLayer;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYDimension;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;

import net.selbeza.santo.data.db.Building;
import net.selbeza.santo.data.db.User;
import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.ITouchController;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.gui.TMXMap;
import net.selbeza.santo.framework.gui.component.ComponentDialog;
import net.selbeza.santo.framework.gui.component.ComponentList;
import net.selbeza.santo.framework.gui.component.ComponentListItem;
import net.selbeza.santo.logic.manager.BuildingManager;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.logic.manager.UserManager;
import net.selbeza.santo.logic.serverapi.UserAPI;
import net.selbeza.santo.view.layer.MainStatusLayer;
import net.selbeza.santo.view.model.PublicVenueData;
import net.selbeza.santo.view.scene.MainScene;

public class MyVenueController implements IController, ITouchController {

	private ILayout _view;
	private ComponentDialog _dialog;
	/**
	 * Plot index recorded when the buy dialog or the placement dialog opens; onClickButton and
	 * onClickItem read it after the dialog closes.
	 */
	private int _areaIndex;
	/**
	 * Venue ids of the unplaced buildings shown in the placement list, in list order, so a list
	 * index passed to onClickItem maps to a venue id.
	 */
	private ArrayList<Integer> _showBuildingList;
	
	/**
	 * Last touch position in GL coordinates (the finger midpoint during a pinch); moveMap pans by
	 * the difference from it and then overwrites it.
	 */
	private WYPoint _lastPos;
	private boolean _isMultiTouch;
	/**
	 * Finger distance and map scale when the pinch began; the current scale is the starting scale
	 * times the ratio of the new distance to this one.
	 */
	private float _InitDistance;
	private float _InitScale;
	
	/**
	 * Zoom is clamped to this range in onTouchMove; onStart begins at 0.5, inside it.
	 */
	private static final float SCALE_MIN = 0.3f;
	private static final float SCALE_MAX = 1.0f;

	public MyVenueController(ILayout view) {
		_view = view;
	}

	@Override
	public ITouchController getTouchController() {
		return this;
	}

	@Override
	public void onStart() {
		_showBuildingList = new ArrayList<Integer>();
		
		// 设置中心和锚点
		_view.getChild("myvenue_background_first").setAnchorPercent(1f, 0);
		_view.getChild("myvenue_background_second").setAnchorPercent(0, 0);
		_view.getChild("myvenue_background_third").setAnchorPercent(1f, 1f);
		_view.getChild("myvenue_background_fourth").setAnchorPercent(0, 1f);
		
		// Each quadrant's anchor is the corner that touches the other three, so placing all four
		// at the screen centre joins them into one image around that point; moveMap relies on all
		// four sharing this position.
		int centerX = ViewModule.width / 2;
		int centerY = ViewModule.height / 2;
		_view.getChild("myvenue_background_first").setPosition(centerX, centerY);
		_view.getChild("myvenue_background_second").setPosition(centerX, centerY);
		_view.getChild("myvenue_background_third").setPosition(centerX, centerY);
		_view.getChild("myvenue_background_fourth").setPosition(centerX, centerY);
		
		TMXLayer TileLayer = ((TMXMap) _view.getChild("myvenue_tile_map"))
				.getTMXLayer("venue");
		// The cell list is built once and passed to all three passes so they agree on plot
		// indices; the order matters because showFoundation replaces board sprites and
		// showBuilding replaces foundation sprites in the same cell.
		ArrayList<WYDimension> boardList = getBoard(TileLayer);
		showBoard(TileLayer, boardList);
		showFoundation(TileLayer, boardList);
		showBuilding(TileLayer, boardList);
		
		// All five nodes get the same scale; onMutliTouchBegin reads the map's scale as the common
		// starting value.
		float scale = 0.5f;
		_view.getChild("myvenue_background_first").setScale(scale);
		_view.getChild("myvenue_background_second").setScale(scale);
		_view.getChild("myvenue_background_third").setScale(scale);
		_view.getChild("myvenue_background_fourth").setScale(scale);
		_view.getChild("myvenue_tile_map").setScale(scale);
	
		// 处理 main_status
		MainStatusLayer mainStatusLayer = (MainStatusLayer) _view.getChild("main_status_layer");
		// Starts the status layer's own controller, then removes four named stamina and clock
		// children from it.
		mainStatusLayer.getController().onStart();
		mainStatusLayer.removeChild("common_stamina", true);
		mainStatusLayer.removeChild("dummy_number_stamina", true);
		mainStatusLayer.removeChild("common_stamina_progress_blue", true);
		mainStatusLayer.removeChild("dummy_number_clock", true);
	}
	
	/**
	 * Scans the layer column by column (x outer, y inner) and keeps each cell whose gid is
	 * non-zero, since gid 0 marks an empty TMX cell. This order fixes every plot index, so
	 * changing the loops would remap bought areas and stored building locations. For a 3x2 layer
	 * with cells (0,1) and (2,0) filled, the list is [(0,1), (2,0)], which are plots 0 and 1.
	 */
	private ArrayList<WYDimension> getBoard(TMXLayer TileLayer){
		ArrayList<WYDimension> boardList = new ArrayList<WYDimension>();

		int maxX = TileLayer.getLayerWidth();
		int maxY = TileLayer.getLayerHeight();
		for (int i = 0; i < maxX; ++i) {
			for (int j = 0; j < maxY; ++j) {
				if (TileLayer.getGidAt(i, j) != 0) {
					WYDimension dimen = WYDimension.make(i, j);
					boardList.add(dimen);
				}
			}
		}
		return boardList;
	}
	
	/**
	 * Puts a plain board sprite on every plot, carrying its plot index so a tap reports which plot
	 * was hit.
	 */
	private void showBoard(TMXLayer TileLayer, ArrayList<WYDimension> boardList){
		int sz = boardList.size();
		for (int i=0; i<sz; i++){
			WYDimension dimen = boardList.get(i);
			WYPoint point = TileLayer.getPositionAt(dimen.x, dimen.y);
			MyvenueBoard board = new MyvenueBoard(_view.getTexture("myvenue_board"), i, MyvenueBoard.MyVenueType.BOARD);
			// Cell number x + y * layerWidth is unique per cell, e.g. (3,2) on a 10-wide layer
			// gives 23; removeChild uses it to drop the cell's earlier sprite before the new one
			// is added.
			int tag = dimen.x + dimen.y * TileLayer.getLayerWidth();
			board.setAnchorPercent(0.5f, 0);
			// With anchor (0.5, 0), adding half a tile width centres the sprite horizontally on
			// the cell, with its bottom at the cell's y.
			board.setPosition(point.x + TileLayer.getTileWidth()/2,point.y);
			// The {0, null} arguments are placeholders; MyvenueBoard fills in its plot index and
			// type name before invoking.
			board.setSelector(new TargetSelector(this, "onTouchBoard(int,String)", new Object[] { 0, null }));
			_view.getChild("myvenue_tile_map").removeChild(tag, true);
			_view.getChild("myvenue_tile_map").addChild(board, tag, tag);
		}
	}
	
	/**
	 * Replaces the board sprite with a foundation sprite on every plot whose bit is set in the
	 * user's area BitSet; bit i refers to plot i of getBoard's list and is set when that plot is
	 * bought.
	 */
	private void showFoundation(TMXLayer TileLayer, ArrayList<WYDimension> boardList){
		int sz = boardList.size();
		BitSet set = UserManager.getInstance().getAreaInfos();
		for (int i=0; i<sz; i++){
			if (set.get(i)){
				WYDimension dimen = boardList.get(i);
				WYPoint point = TileLayer.getPositionAt(dimen.x, dimen.y);
				MyvenueBoard board = new MyvenueBoard(_view.getTexture("myvenue_foundation"), i, MyvenueBoard.MyVenueType.FOUNDATION);
				int tag = dimen.x + dimen.y * TileLayer.getLayerWidth();
				board.setAnchorPercent(0.5f, 0);
				board.setPosition(point.x + TileLayer.getTileWidth()/2,point.y);
				board.setSelector(new TargetSelector(this, "onTouchBoard(int,String)", new Object[] { 0, null }));
				_view.getChild("myvenue_tile_map").removeChild(tag, true);
				_view.getChild("myvenue_tile_map").addChild(board, tag, tag);
			}
		}
	}
	
	/**
	 * Draws each public venue whose building has a location above 0; location is 1-based, so 0
	 * means not placed and location 3 lands on plot 2. Nothing is drawn when the manager returns
	 * null.
	 */
	private void showBuilding(TMXLayer TileLayer, ArrayList<WYDimension> boardList){
		ArrayList<PublicVenueData> dataList = BuildingManager.getInstance().getPublicVenueData();
		if (dataList != null) {
			Iterator<PublicVenueData> it = dataList.iterator();
			while (it.hasNext()) {
				PublicVenueData data = it.next();
				Building building = BuildingManager.getInstance().findBuildingById(Integer.valueOf(data.venueId));
				int location = building.location;
		
				if (location > 0){
					String textureName = GameConfigureMgr.getVenueTextureName(data.type);
					Texture2D texture = ViewModule.getInstance().getCommonTexture(textureName);
					// Texture is chosen by venue type, and the sub-rectangle within it by
					// picIndex.
					WYRect rect = PublicVenue.getRect(texture, data.picIndex);
					MyvenueBoard board = new MyvenueBoard(texture, rect, location - 1, MyvenueBoard.MyVenueType.BUILDING);
					WYDimension dimen = boardList.get(location-1);
					WYPoint point = TileLayer.getPositionAt(dimen.x, dimen.y);
					int tag = dimen.x + dimen.y * TileLayer.getLayerWidth();
					board.setAnchorPercent(0.5f, 0);
					board.setPosition(point.x + TileLayer.getTileWidth()/2,point.y);
					// Building sprites use the same callback, but onTouchBoard handles only BOARD
					// and FOUNDATION, so tapping a placed building does nothing.
					board.setSelector(new TargetSelector(this, "onTouchBoard(int,String)", new Object[] { 0, null }));
					_view.getChild("myvenue_tile_map").removeChild(tag, true);
					_view.getChild("myvenue_tile_map").addChild(board, tag, tag);
				}
			}
		}
	}

	/**
	 * Receives taps from plot sprites: index is the plot index and type is the enum constant name
	 * set by MyvenueBoard.
	 */
	public void onTouchBoard(int index, String type) {
		MyvenueBoard.MyVenueType mType = MyvenueBoard.MyVenueType.valueOf(type);
		switch (mType){
		case BOARD:{
			User user = UserManager.getInstance().getUser();
			// A plot costs 10000 coins. With fewer coins the shortage dialog opens with its buy
			// button disabled and _areaIndex is left as it was; only the purchase branch records
			// the plot.
			if (user.coin < 10000){
				_dialog = new ComponentDialog(_view, this);
				_dialog.showDialog("myvenue_buy_shortage_layer");
				_dialog.getChild("common_buy").setEnabled(false);
				AtlasLabel label =(AtlasLabel) _dialog.getChild("need_money");
				label.setText("10000");
			}
			else {
				_areaIndex = index;
				_dialog = new ComponentDialog(_view, this);
				_dialog.showDialog("myvenue_buy_layer");
				AtlasLabel label =(AtlasLabel) _dialog.getChild("need_money");
				label.setText("10000");
			}
		}
			break;
		case FOUNDATION:{
			// A bought plot: record it and list every building not yet placed (location 0) for the
			// player to choose from.
			_areaIndex = index;
			_dialog = new ComponentDialog(_view, this);
			_dialog.showDialog("myvenue_no1_layer");

			ArrayList<PublicVenueData> dataList = BuildingManager.getInstance().getPublicVenueData();
			if (dataList != null) {
				ComponentList list = (ComponentList) _dialog.getChild("myvenue_building_slider");
				list.setSelector(new TargetSelector(this, "onClickItem(int,String)", new Object[] { 0, null }));
				// list indices must match the items of this dialog only
				_showBuildingList.clear();
				Iterator<PublicVenueData> it = dataList.iterator();
				while (it.hasNext()) {
					PublicVenueData data = it.next();
					Building building = BuildingManager.getInstance().findBuildingById(Integer.valueOf(data.venueId));
					int location = building.location;
			
					if (location == 0){
						_showBuildingList.add(Integer.valueOf(data.venueId));
				
						ComponentListItem item = new ComponentListItem(list);
						list.addItem(item);
						
						Label name = Label.make(data.name, 15.0f);
						name.setColor(new WYColor3B(22, 73, 129));
						item.replaceChild("building_name", name);
						
						Sprite icon = PublicVenue.getVenueSprite(data);
						icon.setScale(0.6f);
						item.replaceChild("myvenue_buliding", icon);
					}
				}
			}
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Places the chosen building on the plot held in _areaIndex; index is the list position,
	 * turned into a venue id through _showBuildingList.
	 */
	public void onClickItem(int index, String id) {
		_dialog.closeDialog();
		
		int venueId = _showBuildingList.get(index);
		Building building = BuildingManager.getInstance().findBuildingById(venueId);
		// Stored 1-based so that 0 keeps meaning unplaced; plot 4 is saved as location 5.
		building.location = _areaIndex + 1;
		// Persists the row matched by the building's id.
		BuildingManager.getInstance().updateElement(building, "id = " + building.id, null);
		
		TMXLayer TileLayer = ((TMXMap) _view.getChild("myvenue_tile_map")).getTMXLayer("venue");
		// Only buildings are redrawn; the new building sprite replaces the foundation in that
		// cell.
		ArrayList<WYDimension> boardList = getBoard(TileLayer);
		showBuilding(TileLayer, boardList);
	}
	
	/**
	 * Handles dialog buttons by id, ignoring case; ids other than the three listed do nothing.
	 */
	public void onClickButton(String id){
		if (id.equalsIgnoreCase("common_cancel") || id.equalsIgnoreCase("common_closebutton")){
			_dialog.closeDialog();
		}
		else if (id.equalsIgnoreCase("common_buy")){
			_dialog.closeDialog();
			
			User user = UserManager.getInstance().getUser();
			// Deducts the same 10000 checked in onTouchBoard and saves the user, then marks the
			// plot's bit as bought, saves the area set and syncs it with the server.
			user.coin -= 10000;
			UserManager.getInstance().saveUser(user);
			BitSet set = UserManager.getInstance().getAreaInfos();
			set.set(_areaIndex, true);
			UserManager.getInstance().saveAreaInfo(set);
			UserAPI.userAreaSync();

			ViewModule.getInstance().showToast("购买成功！");
			
			MainStatusLayer mainStatusLayer = (MainStatusLayer) _view.getChild("main_status_layer");
			mainStatusLayer.getController().refresh();
			
			TMXLayer TileLayer = ((TMXMap) _view.getChild("myvenue_tile_map")).getTMXLayer("venue");
			ArrayList<WYDimension> boardList = getBoard(TileLayer);
			// showFoundation also replaces the building sprite on any bought plot that has one, so
			// showBuilding must run after it to put the buildings back.
			showFoundation(TileLayer, boardList);
			showBuilding(TileLayer, boardList);
		}
	}
	
	@Override
	public void onInitialize() {
		// Nothing to do
	}

	@Override
	public void onQuit() {
		// Leaving the screen refreshes the main scene's player status, since purchases here change
		// the user's coins.
		MainScene.getInstance().getController().refreshPlayerStatus();
	}

	@Override
	public boolean onTouchBegin(MotionEvent event) {
		// Any new touch ends pinch mode; only a single-finger touch records a start point for
		// panning.
		_isMultiTouch = false;

		if (event.getPointerCount() == 1) {
			WYPoint pos = Director.getInstance().convertToGL(event.getX(),
					event.getY());
			_lastPos = pos;
		}
		return true;
	}
	
	@Override
	public boolean onTouchEnd(MotionEvent event) {
		_isMultiTouch = false;
		return true;
	}

	@Override
	public boolean onTouchMove(MotionEvent event) {
		WYPoint touchPos;
		// _isMultiTouch is cleared only by onTouchBegin and onTouchEnd, so after one finger of a
		// pinch lifts, moves are ignored until the gesture ends.
		if (_isMultiTouch) {
			if (event.getPointerCount() == 2) {
				WYPoint pos1 = Director.getInstance().convertToGL(
						event.getX(0), event.getY(0));
				WYPoint pos2 = Director.getInstance().convertToGL(
						event.getX(1), event.getY(1));
				float dis = WYPoint.distance(pos1, pos2);
				touchPos = WYPoint.midpoint(pos1, pos2);

				// Example: starting at scale 0.5 with fingers 200 apart, 300 apart gives 0.75,
				// while 100 apart gives 0.25, which is clamped to 0.3.
				float scale = _InitScale * dis / _InitDistance;
				if (scale < SCALE_MIN)
					scale = SCALE_MIN;
				else if (scale > SCALE_MAX)
					scale = SCALE_MAX;
				
				_view.getChild("myvenue_background_first").setScale(scale);
				_view.getChild("myvenue_background_second").setScale(scale);
				_view.getChild("myvenue_background_third").setScale(scale);
				_view.getChild("myvenue_background_fourth").setScale(scale);
				_view.getChild("myvenue_tile_map").setScale(scale);
				
				// The pinch midpoint also pans the map, continuing from the midpoint saved in
				// onMutliTouchBegin.
				moveMap(touchPos);
			}
		} else {
			if (event.getPointerCount() == 1) {
				touchPos = Director.getInstance().convertToGL(event.getX(),
						event.getY());
				moveMap(touchPos);
			}
		}
		return true;
	}

	/**
	 * Pans all five nodes by the touch's movement since _lastPos, clamped so the scaled background
	 * keeps covering the screen. _lastPos must already have been set by a single-touch or pinch
	 * begin.
	 */
	private void moveMap(WYPoint touchPos) {
		int limitX;
		int limitY;
		int diffX = (int) (touchPos.x - _lastPos.x);
		int diffY = (int) (touchPos.y - _lastPos.y);

		// Check boundary
		limitX = (int) (_view.getChild("myvenue_background_first").getWidth() * _view.getChild("myvenue_background_first").getScale());
		limitY = (int) (_view.getChild("myvenue_background_fourth").getHeight() * _view.getChild("myvenue_background_fourth").getScale());

		// limitX and limitY are the scaled quadrant width and height. The shared meeting point's x
		// must stay within [screen width - limitX, limitX] so the background's left and right
		// edges stay beyond the screen; y is bounded the same way. E.g. screen width 800, quadrant
		// width 1000 at scale 0.5: x stays in [300, 500], and from 480 a move of +50 is cut to
		// +20.
		int offsetX = diffX;
		int offsetY = diffY;
		
		if (_view.getChild("myvenue_background_first").getPositionX() + diffX > limitX) {
			offsetX = (int) (limitX - _view.getChild("myvenue_background_first").getPositionX());
		}
		if (_view.getChild("myvenue_background_fourth").getPositionY() + diffY > limitY) {
			offsetY = (int) (limitY - _view.getChild("myvenue_background_third").getPositionY());
		}
		// These lower-bound checks run last, so when the scaled background is narrower or shorter
		// than the screen their result overrides the upper-bound one.
		if (_view.getChild("myvenue_background_fourth").getPositionX() + diffX < ViewModule.width - limitX) {
			offsetX = (int) (ViewModule.width - limitX - _view.getChild("myvenue_background_third").getPositionX());
		}
		if (_view.getChild("myvenue_background_first").getPositionY() + diffY < ViewModule.height - limitY) {
			offsetY = (int) (ViewModule.height - limitY - _view.getChild("myvenue_background_first").getPositionY());
		}

		// Every node moves by the same offset so the quadrants and the map stay aligned.
		_view.getChild("myvenue_background_first").translate(offsetX, offsetY);
		_view.getChild("myvenue_background_second").translate(offsetX, offsetY);
		_view.getChild("myvenue_background_third").translate(offsetX, offsetY);
		_view.getChild("myvenue_background_fourth").translate(offsetX, offsetY);
		_view.getChild("myvenue_tile_map").translate(offsetX, offsetY);
		
		// The raw touch point is stored even when the move was clamped, so the next move is
		// measured from the finger, not from where the map stopped.
		_lastPos.x = touchPos.x;
		_lastPos.y = touchPos.y;
	}
	
	@Override
	public boolean onMutliTouchBegin(MotionEvent event) {
		// Only a two-finger start enters pinch mode; it records the map's scale (shared by all
		// five nodes), the finger distance, and their midpoint as the pan origin.
		if (event.getPointerCount() == 2) {
			_isMultiTouch = true;
			_InitScale = _view.getChild("myvenue_tile_map").getScale();
			WYPoint pos1 = Director.getInstance().convertToGL(event.getX(0),
					event.getY(0));
			WYPoint pos2 = Director.getInstance().convertToGL(event.getX(1),
					event.getY(1));
			_InitDistance = WYPoint.distance(pos1, pos2);
			_lastPos = WYPoint.midpoint(pos1, pos2);
		}
		return true;
	}

	@Override
	public boolean onMutliTouchEnd(MotionEvent event) {
		// Leaves _isMultiTouch set; onTouchEnd clears it.
		return true;
	}

}
