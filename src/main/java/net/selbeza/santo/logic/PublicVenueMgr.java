/*
 * Manages the public venues and wandering players on the main tile map, along with their name
 * panels and the entry animations. The constructor finds the map and its venue, road and ornament
 * layers, then puts a looping fountain on one ornament tile. createDimensionArray shuffles the
 * venue-tile coordinates, and createPublicVenues then uses them in order to place venue nodes;
 * createPlayer puts animated avatars with hidden name tags on shuffled road tiles. moveEnd queues
 * hidden venues near the screen centre, and tryAppearVenues shows one venue at a time: each scale
 * animation's stop callback starts the next one. Name panels are removed by a one-shot five-second
 * timer, and clearTileMap restores the tiles and resets all tracking state.
 */
package net.selbeza.santo.logic;

import android.util.Log;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.Hide;
import com.wiyun.engine.actions.InstantAction;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.JumpTo;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.actions.ease.EaseElasticOut;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.tmx.TMXLayer;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYDimension;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;

import net.selbeza.santo.data.db.User;
import net.selbeza.santo.data.resource.MainRes;
import net.selbeza.santo.framework.LogicModule;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.AnimationEx;
import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.gui.TMXMap;
import net.selbeza.santo.framework.util.DebugUtil;
import net.selbeza.santo.framework.util.NodeBuilder;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.logic.manager.GameDataManager;
import net.selbeza.santo.logic.manager.UserManager;
import net.selbeza.santo.logic.serverapi.ServerAPIStatusCode;
import net.selbeza.santo.logic.serverapi.UserAPI;
import net.selbeza.santo.view.model.PublicVenueData;
import net.selbeza.santo.view.model.goldMiner.GameResult;
import net.selbeza.santo.view.scene.MainScene;

/**
 * 格子进入后的动画和显示名字的控制
 */
public class PublicVenueMgr {
	private static final int INVALID_GID = 0; // 空格子
	/**
	 * Marks road-tile slots in createPlayer that have no user; only slots holding a real user
	 * index get a player.
	 */
	private static final int INVALID_INDEX = -1;
	/**
	 * Tag given to every player name background sprite.
	 */
	private static final int PLAYER_NAME_TAG = 1;
	/**
	 * Every non-empty venue-layer coordinate, indexed through the shuffled _dimensionIndexArray.
	 */
	private TileDimension[] _venueTiles;
	// 格子数组
	private TileDimension[] _dimensions;
	// 用于存储随机过的数组
	private Integer _dimensionIndexArray[];
	// 已创建的场馆个数
	private int _dimensionPos;
	/**
	 * Data of the venue most recently passed to addVenueDescription.
	 */
	private PublicVenueData _selectedVenuedata = null;
	// 用于存储格子对应的场馆
	private HashMap<TileDimension, PublicVenue> _venueMap = new HashMap<TileDimension, PublicVenue>();
	/**
	 * Road tiles that hold a player; clearTileMap uses these keys to restore the road tiles.
	 */
	private HashMap<TileDimension, AnimationEx> _playerMap = new HashMap<TileDimension, AnimationEx>();
	/**
	 * Ordered by the hash-code comparator, so a venue queued again by a repeated moveEnd compares
	 * equal and is stored once.
	 */
	private TreeSet<PublicVenue> _needAppearVenues = new TreeSet<PublicVenue>(new PublicVenueComparator());
	/**
	 * Computed once when the class loads; moveEnd converts it into map space to find the tile at
	 * the middle of the screen.
	 */
	private static final WYPoint SCREEN_CENTER = WYPoint.make(ViewModule.width / 2, ViewModule.height / 2);
	private ILayout _view;
	private TMXLayer _venuelayer;
	private TMXLayer _roadLayer;
	private TMXLayer _ornamentLayer;
	private TMXMap _map;
	/**
	 * Venues that have started their entry animation; the name show and hide loops iterate this
	 * list.
	 */
	private ArrayList<PublicVenue> _appearedVenues = new ArrayList<PublicVenue>();

	// 玩家的名字
	private ArrayList<Sprite> _playerNames = new ArrayList<Sprite>();
	// 隐藏场馆名字的定时器
	private Timer timer = null;
	// 尚未出现的场馆
	private List<PublicVenue> _venueList = new ArrayList<PublicVenue>();
	// 定时器的执行体
	private TargetSelector selector = null;
	// 动画是否正在执行
	private boolean _isActionRunning = false;
	/**
	 * Built by initAction for each game result; appearGameResult runs coinAction and expAction on
	 * the flying icons.
	 */
	private IntervalAction coinJumpTo;
	private IntervalAction expJumpTo;
	private IntervalAction scaleSmall;
	private IntervalAction scaleBig;
	private IntervalAction delay;
	private InstantAction hide;
	private InstantAction show;
	private IntervalAction coinAction;
	private IntervalAction expAction;

	/**
	 * Looks up the map and layers first, because beginFountain needs the map and both the ornament
	 * and venue layers.
	 */
	PublicVenueMgr(ILayout view) {
		_view = view;
		_map = (TMXMap) _view.getChild("main_tile_map");
		DebugUtil.Assert(_map != null, "Can't get the tile map from the main view. tileMap id=main_tile_map");
		_venuelayer = _map.getTMXLayer("venue");
		_roadLayer = _map.getTMXLayer("road");
		_ornamentLayer = _map.getTMXLayer("ornament");
		DebugUtil.Assert(_venuelayer != null, "cant' get the venue layer, name=venue");
		beginFountain();
	}

	/**
	 * 开启喷泉
	 */
	private void beginFountain() {
		TileDimension dimen = new TileDimension(8, 11);
		Texture2D tex = _view.getTexture("main_fountain");
		AnimationEx fountain = new AnimationEx(tex, 6, 0.2f, true);
		WYPoint TilePos = _ornamentLayer.getPositionAt(dimen.x, dimen.y);
		// Uses the map's z-order for that tile so the fountain sorts correctly against
		// neighbouring tiles.
		fountain.getNode().setZOrder(_map.getZOrder(dimen.x, dimen.y));
		fountain.getNode().setAnchorPercent(0.5f, 0.0f);
		// The anchor is bottom-centre, so adding half a tile width stands the fountain in the
		// middle of its tile.
		fountain.getNode().setPosition(TilePos.x + _venuelayer.getTileWidth() / 2, TilePos.y);
		fountain.play(true);
		// Removes the tile node at that coordinate first, so the fountain replaces the tile
		// instead of drawing over it.
		_map.removeChild(_map.getTag(dimen.x, dimen.y), true);
		_map.addChild(fountain.getNode());
	}

	/**
	 * 生成多个player在可走的格子上
	 */
	public void createPlayer() {
		// 计算所有道路的格子
		_dimensions = calculateMapArray(_roadLayer);
		// With no user info, no players are created.
		if (GameDataManager.getInstance().getUserInfo() != null) {
			// Fills the first n road slots with user indices 0..n-1 and the rest with
			// INVALID_INDEX, then shuffles. Example: 5 road tiles and 2 users give [0,1,-1,-1,-1],
			// which might become [-1,1,-1,0,-1], putting user 1 on road tile 1 and user 0 on road
			// tile 3. If there are more users than road tiles, copy truncates and the extra users
			// are not placed.
			Integer dataIndexArray[] = range(GameDataManager.getInstance().getUserInfo().size());
			Integer dimensionIndexArray[] = new Integer[_dimensions.length];
			Arrays.fill(dimensionIndexArray, INVALID_INDEX);
			copy(dimensionIndexArray, dataIndexArray);
			randomArray(dimensionIndexArray);
			for (int j = 0; j < dimensionIndexArray.length; j++) {
				int index = dimensionIndexArray[j];
				if (index != INVALID_INDEX) {
					TileDimension dimen = _dimensions[j];
					AnimationEx sprite = getPlayer(GameDataManager.getInstance().getUserInfo()
							.get(index).avatar);
					sprite.getNode().setAnchorPercent(0.5f, 0.0f);
					// Position is relative to the tile node the player is added to below.
					sprite.getNode().setPosition(_venuelayer.getTileWidth() / 2, _venuelayer.getTileHeight() / 2);
					// 添加player的名字背景
					Sprite nameBack = NodeBuilder.makeSprite(MainScene.getInstance().getTexture("main_palyer_name"));
					nameBack.setAnchorPercent(0.5f, 0.0f);
					// Places the name plate on top of the player sprite, anchored at its bottom
					// centre.
					nameBack.setPosition(sprite.getWidth() / 2.0f, sprite.getHeight());
					// 添加player的名字
					Label label = Label.make(GameDataManager.getInstance().getUserInfo().get(index).nickname,
							10.0f);
					label.setColor(new WYColor3B(15, 20, 130));
					label.setPosition(28, 14);
					nameBack.addChild(label);
					// Stays hidden until appearVenueName shows player names.
					nameBack.setVisible(false);
					nameBack.setTag(PLAYER_NAME_TAG);
					_playerNames.add(nameBack);
					sprite.getNode().addChild(nameBack);
					// The player becomes a child of that tile's node, not of the map.
					_map.getChild(_map.getTag(dimen.x, dimen.y)).addChild(sprite.getNode());
					_playerMap.put(dimen, sprite);
					sprite.play(true);
					sprite.getNode().setVisible(true);
				}
			}
		}
	}

	/**
	 * 创建一个随机格子的数组
	 */
	public void createDimensionArray() {
		// 计算所有场馆格子
		_venueTiles = calculateMapArray(_venuelayer);
		// 初始化随机的数组
		_dimensionIndexArray = range(_venueTiles.length);
		// 随机排序数组
		randomArray(_dimensionIndexArray);
	}

	/**
	 * 随机创建场馆
	 * 
	 * @param count
	 *            需要创建的场馆总数
	 */
	public void createPublicVenues(int count) {
		// Resumes from _dimensionPos, so calling again with a larger count only adds the new
		// venues; createDimensionArray must run first to fill the shuffled index array.
		while (_dimensionPos < count) {
			int index = _dimensionIndexArray[_dimensionPos];
			// Venue data follows creation order, while the tile comes from the shuffled index.
			PublicVenueData data = GameDataManager.getInstance().getPublicVenueDatas(_dimensionPos);
			TileDimension dimen = _venueTiles[index];
			PublicVenue venue = new PublicVenue(data, dimen, _venuelayer.getTileWidth());
			WYPoint TilePos = _venuelayer.getPositionAt(dimen.x, dimen.y);
			venue.getNode().setAnchorPercent(0.5f, 0.0f);
			venue.getNode().setPosition(TilePos.x + _venuelayer.getTileWidth() / 2, TilePos.y);
			// The venue node replaces the tile node and keeps its z-order and tag, so later
			// lookups by that tile's tag find the venue.
			_map.removeChild(_map.getTag(dimen.x, dimen.y), true);
			_map.addChild(venue.getNode(), _map.getZOrder(dimen.x, dimen.y), _map.getTag(dimen.x, dimen.y));
			_venueMap.put(dimen, venue);
			_venueList.add(venue);
			_dimensionPos++;
		}
	}

	/**
	 * 清除场馆备份和场馆名字
	 */
	public void clearTileMap() {
		// Must run before _appearedVenues is cleared, because it iterates that list to remove the
		// name panels.
		removeVenueName();
		_map.restoreTile(_venueMap.keySet(), "venue");
		_map.restoreTile(_playerMap.keySet(), "road");
		_appearedVenues.clear();
		_needAppearVenues.clear();
		_venueMap.clear();
		_venueList.clear();
		_playerMap.clear();
		_playerNames.clear();
		// Resets the count so the next createPublicVenues starts again from the first shuffled
		// slot.
		_dimensionPos = 0;
	}

	/**
	 * 获得一个player动画
	 * 
	 */
	public AnimationEx getPlayer(int index) {
		// The texture key is the avatar index plus 8, as a string; for example, avatar 2 looks up
		// "10".
		Texture2D tex = _view.getTexture(GameConfigureMgr.getInstance().getPlayerStatus(String.valueOf(index + 8)));
		return new AnimationEx(tex, 8, 1 / 3f, true);
	}

	/**
	 * 添加对应格子的场馆名面板
	 */
	public void addVenueDescription(PublicVenueData data, WYPoint position) {
		// 先将之前通过此方法添加的显示名字Layer删除再增加新的
		if (_map.getChild((int) (position.x * position.y)).getPointer() != 0) {
			_map.removeChild(_map.getChild((int) (position.x * position.y)), true);
		}
		_selectedVenuedata = data;
		Layer layer = NodeBuilder.makeLayer();
		Sprite ownerName = NodeBuilder.makeSprite(MainScene.getInstance().getTexture("common_venue_owername"));
		Sprite venueName = NodeBuilder.makeSprite(MainScene.getInstance().getTexture("common_venue_name"));
		ownerName.setPosition(venueName.getWidth() / 2.0f, ownerName.getHeight() / 2.0f - 7);
		venueName.setPosition(venueName.getWidth() / 2.0f, ownerName.getHeight() + venueName.getHeight() / 2.0f - 15);
		ownerName.setVisible(false);
		// 添加owner
		if (!_selectedVenuedata.owner.equals("null")) {
			Label owner = Label.make("房主：" + _selectedVenuedata.owner, 10.0f);
			owner.setColor(new WYColor3B(46, 48, 74));
			owner.setPosition(61, 12);
			ownerName.addChild(owner);
			ownerName.setVisible(true);
		}
		// 添加venuename
		String name = _selectedVenuedata.name;
		// Shortens names longer than 10 characters and 20 bytes. If the byte count is under twice
		// the character count (mostly single-byte text), up to 19 characters are kept; otherwise 9
		// are kept. Example: 12 CJK characters in UTF-8 are 36 bytes, not under 24, so the first 9
		// characters plus "..." are shown.
		if (name.length() > 10 && name.getBytes().length > 20) {
			if (name.getBytes().length < name.length() * 2) {
				name = name.substring(0, Math.min(name.length(), 19)) + "...";
			} else {
				name = name.substring(0, 9) + "...";
			}
		}
		Label venueNameLabel = Label.make(name, 12.0f);
		venueNameLabel.setColor(new WYColor3B(46, 48, 74));
		venueNameLabel.setPosition(93, 14);
		// 添加venue的levelname
		Label venueLevel = Label.make(_selectedVenuedata.level + "", 10.0f);
		venueLevel.setColor(new WYColor3B(46, 48, 74));
		venueLevel.setPosition(19, 15);
		venueName.addChild(venueNameLabel);
		venueName.addChild(venueLevel);
		// The height subtracts the same 15-pixel overlap used when placing venueName above
		// ownerName.
		layer.setContentSize(venueName.getWidth(), venueName.getHeight() + ownerName.getHeight() - 15);
		layer.addChild(ownerName);
		layer.addChild(venueName);
		// Centres the panel on the position shifted left by half a tile.
		layer.setPosition(position.x - _venuelayer.getTileWidth() / 2 - venueName.getWidth() / 2.0f, position.y
				- venueName.getHeight() / 2.0f);
		// This z-order is above every tile's order, so the panel draws over the map; the flying
		// icons use one higher.
		layer.setZOrder(_map.getMapHeight() * _map.getMapWidth() + 1);
		layer.setTag((int) (position.x * position.y));
		_map.addChild(layer);
	}

	/**
	 * 出现场馆名
	 */
	public void appearVenueName() {
		// Only venues that are not already showing a panel get one.
		for (PublicVenue venue : _appearedVenues) {
			if (!venue.isNameAppeared) {
				addVenueDescription(venue.getData(), venue.getPosition());
				venue.isNameAppeared = true;
			}
		}
		for (Sprite sprite : _playerNames) {
			// A player's name is shown only while its parent node has running actions.
			if (sprite.getParent().getRunningActionCount() != 0) {
				sprite.setVisible(true);
			}

		}
		initTimer();
	}

	/**
	 * 初始化定时器
	 */
	public void initTimer() {
		// Cancels any pending timer, so each call restarts the five-second countdown.
		if (selector != null) {
			Scheduler.getInstance().unschedule(timer);
		}
		// The callback is named by string, so renaming removeVenueName would stop the timer from
		// hiding names.
		selector = new TargetSelector(this, "removeVenueName", null);
		timer = new Timer(selector, 5.0f);
		timer.setOneShot(true);
		Scheduler.getInstance().schedule(timer);
	}

	/**
	 * 定时隐藏场馆名字
	 */
	public void removeVenueName() {
		// Removes panels using the same x*y tag that addVenueDescription assigns.
		for (PublicVenue venue : _appearedVenues) {
			_map.removeChild((int) (venue.getPosition().x * venue.getPosition().y), true);
			venue.isNameAppeared = false;
		}
		for (Sprite nameback : _playerNames) {
			nameback.setVisible(false);
		}
	}

	/**
	 * 数组随机排序
	 */
	private void randomArray(Integer[] array) {
		Random random = GameConfigureMgr.getInstance().getRandom();
		for (int i = 1; i < array.length; i++) {
			// j comes from 0..i, so each order is equally likely. Empty or single-element arrays
			// are left as they are.
			int j = random.nextInt(i + 1);
			int temp = array[i];
			array[i] = array[j];
			array[j] = temp;
		}
	}

	/**
	 * 数组元素的复制
	 * 
	 * @param destination
	 * @param source
	 */
	public void copy(Integer[] destination, Integer[] source) {
		// Copies only min(destination, source) elements; the remaining destination entries keep
		// their values.
		int min = 0;
		if (destination.length > source.length) {
			min = source.length;
		} else {
			min = destination.length;
		}
		for (int i = 0; i < min; i++) {
			destination[i] = source[i];
		}
	}

	/**
	 * 添加出现时的缩放动画
	 */
	private void appearVenue(PublicVenue venue) {
		venue.appear();
		// Grows the venue with an elastic ease-out.
		IntervalAction scaleAction = (IntervalAction) ScaleTo.make(0.6f, 0.3f, 1.0f).autoRelease();
		IntervalAction startAction = (IntervalAction) EaseElasticOut.make(scaleAction).autoRelease();
		// Wrapped in a Sequence to attach ActionCallback, whose start and stop toggle
		// _isActionRunning so venues animate one after another.
		IntervalAction seq = (IntervalAction) Sequence.make(startAction).autoRelease();
		seq.setCallback(new ActionCallback());
		venue.getNode().runAction(seq);
	}

	/**
	 * 能够显示的场馆
	 */
	private void tryAppearVenues() {
		// While an entry animation runs this does nothing; onStop calls it again when the
		// animation ends.
		if (!_isActionRunning) {
			// Venues queued near the screen come first. Otherwise the next unshown venue in
			// creation order appears, even if it is off-screen. When none remain, the hide timer
			// starts.
			if (_needAppearVenues.isEmpty()) {
				if (!_venueList.isEmpty()) {
					PublicVenue venue = _venueList.get(0);
					if (!venue.isNameAppeared) {
						addVenueDescription(venue.getData(), venue.getPosition());
						venue.isNameAppeared = true;
					}
					appearVenue(venue);
					_appearedVenues.add(venue);
					_venueList.remove(venue);
				} else {
					initTimer();
				}
			} else {
				PublicVenue venue = _needAppearVenues.first();
				if (!venue.isNameAppeared) {
					addVenueDescription(venue.getData(), venue.getPosition());
					venue.isNameAppeared = true;
				}
				appearVenue(venue);
				_appearedVenues.add(venue);
				_needAppearVenues.remove(venue);
				// Also removed from _venueList so it cannot be shown a second time.
				_venueList.remove(venue);
			}
		}
	}

	/**
	 * 移动结束
	 */
	public void moveEnd() {
		// Converts the screen centre to map coordinates, then to a tile coordinate.
		WYPoint pos = _map.convertToNodeSpace(SCREEN_CENTER.x, SCREEN_CENTER.y);
		WYDimension centerTile = _venuelayer.getTileCoordinateAt(pos.x, pos.y);
		// Scans a half-open window around the centre tile; for example, a width of 4 around x=10
		// checks x=8..11.
		for (int i = centerTile.x - MainRes.CHECK_WIDTH / 2; i < centerTile.x + MainRes.CHECK_WIDTH / 2; i++) {
			for (int j = centerTile.y - MainRes.CHECK_HEIGHT / 2; j < centerTile.y + MainRes.CHECK_HEIGHT / 2; j++) {
				TileDimension dimen = new TileDimension(i, j);
				PublicVenue venue = _venueMap.get(dimen);
				// Only venues not yet visible are queued.
				if (venue != null && !venue.isVisible()) {
					_needAppearVenues.add(venue);
				}
			}
		}
		tryAppearVenues();
	}

	/**
	 * 计算格子数组
	 */
	public TileDimension[] calculateMapArray(TMXLayer layer) {
		ArrayList<WYDimension> dimensions = new ArrayList<WYDimension>();
		// Scans column by column: x in the outer loop, y in the inner loop.
		for (int i = 0; i < layer.getLayerWidth(); i++) {
			for (int j = 0; j < layer.getLayerHeight(); j++) {
				if (layer.getGidAt(i, j) != INVALID_GID) {
					TileDimension newDimen = new TileDimension(i, j);
					dimensions.add(newDimen);
				}
			}
		}
		TileDimension[] result = new TileDimension[dimensions.size()];
		// Also overwrites _dimensions, so after createDimensionArray it holds venue tiles until
		// createPlayer recalculates it for roads.
		_dimensions = dimensions.toArray(result);
		return _dimensions;
	}

	/**
	 * 初始化_data的下标数组
	 * 
	 */
	public Integer[] range(int length) {
		// Returns 0..length-1 in order; a length of 0 gives an empty array.
		Integer[] result = new Integer[length];
		for (Integer i = 0; i < length; i++) {
			result[i] = i;
		}
		return result;
	}

	/**
	 * 初始化运动
	 */
	public void initAction(WYPoint position) {
		// The coin jumps to 30 left and 70 below the start, and the exp icon to 20 right and 70
		// below, each in 0.4 seconds.
		coinJumpTo = (IntervalAction) JumpTo.make(0.4f, position.x, position.y, position.x - 30, position.y - 70, 70, 1)
				.autoRelease();
		expJumpTo = (IntervalAction) JumpTo.make(0.4f, position.x, position.y, position.x + 20, position.y - 70, 70, 1)
				.autoRelease();
		// A quick vertical squash to half height and back, played after each landing.
		scaleSmall = (IntervalAction) ScaleTo.make(0.1f, 1f, 1f, 1f, 0.5f).autoRelease();
		scaleBig = (IntervalAction) ScaleTo.make(0.07f, 1f, 0.5f, 1f, 1f).autoRelease();
		delay = DelayTime.make(0.3f);
		hide = (InstantAction) Hide.make().autoRelease();
		show = (InstantAction) Show.make().autoRelease();
		// Each Sequence gets copies, so no action instance is shared between the two sequences.
		coinAction = (IntervalAction) Sequence.make(coinJumpTo.copy(), scaleSmall.copy(), scaleBig.copy()).autoRelease();
		// The exp icon stays hidden for 0.3 seconds, then jumps, so it lands after the coin.
		expAction = (IntervalAction) Sequence.make(hide.copy(), delay.copy(), show.copy(), expJumpTo.copy(),
				scaleSmall.copy(), scaleBig.copy()).autoRelease();
	}

	/**
	 * Adds the score and exp to the saved user. Online, a positive score is synced to the server;
	 * offline, the venue's score is updated locally. It then refreshes the selected venue's owner
	 * and panel and launches the flying icons.
	 */
	public void appearGameResult(GameResult gameResult, WYPoint position, String venueId) {
		if (gameResult != null) {
			User user = UserManager.getInstance().getUser();
			user.coin += gameResult.score;
			user.experience += gameResult.exp;
			UserManager.getInstance().saveUser(user);
			if (LogicModule.getInstance().canConnectionNet) {
				if (gameResult.score > 0) {
					UserAPI.userMinesync(gameResult.score, Integer.valueOf(venueId));
				}
			} else {
				GameDataManager.getInstance().updatePublicVenueScore(venueId, gameResult.score);
			}
			GameDataManager.getInstance().printLog();
			Log.w("venueId", venueId);
			PublicVenueData venueData = GameDataManager.getInstance().findVenueByID(venueId);
			PublicVenue selectedVenue = MainScene.getInstance().getController().selectedVenue;
			// Copies the owner from the venue looked up by id, so the refreshed panel shows the
			// current owner.
			selectedVenue.getData().owner = venueData.owner;
			addVenueDescription(selectedVenue.getData(), selectedVenue.getPosition());
			initAction(position);
			// Icons are created only for non-zero exp or score.
			if (gameResult.exp != 0) {
				FlyObject star = new FlyObject(_view.getTexture("main_exp"), 2);
				star.runAction(expAction);
				star.createTimer();
				star.setPosition(position);
				star.autoRelease();
				// One above the name panel's z-order, so the icons draw over panels and tiles.
				star.setZOrder(_map.getMapHeight() * _map.getMapWidth() + 2);
				_map.addChild(star);
			}
			if (gameResult.score != 0) {
				FlyObject coin = new FlyObject(_view.getTexture("main_coin"), 1);
				coin.runAction(coinAction);
				coin.createTimer();
				coin.setPosition(position);
				coin.setZOrder(_map.getMapHeight() * _map.getMapWidth() + 2);
				coin.autoRelease();
				_map.addChild(coin);
			}
			// An item sync failure is only logged; the result already applied to the user is kept.
			int isOk = UserAPI.userItemsync();
			if (isOk != ServerAPIStatusCode.ST_OK) {
				Log.w("PublicVenueMgr", "status:" + isOk + "道具同步出错了！！！");
			}
		}
	}

	/**
	 * 动画结束回调
	 */
	private class ActionCallback implements Action.Callback {

		@Override
		public void onStart(int actionPointer) {
			// Blocks tryAppearVenues while this venue animates.
			_isActionRunning = true;
		}

		@Override
		public void onStop(int actionPointer) {
			// Clears the flag and immediately tries the next venue, chaining the entry animations.
			_isActionRunning = false;
			tryAppearVenues();
		}

		@Override
		public void onUpdate(int actionPointer, float t) {
		}

	}

	/**
	 * 比较器
	 */
	public class PublicVenueComparator implements Comparator<PublicVenue> {

		@Override
		public int compare(PublicVenue object1, PublicVenue object2) {
			// Orders by the difference of hash codes; equal hash codes compare as 0, so TreeSet
			// keeps only one of them.
			return object1.hashCode() - object2.hashCode();
		}

		@Override
		public boolean equals(Object object) {
			return this.hashCode() == object.hashCode();
		}

	}
}
