/*
 * Drives the main map scene, where one finger drags the map. onStart places four background tiles
 * and four cloud sprites around the screen centre, and moveMap pans them all together with the
 * tile map while clamping how far they may go. Venue data comes from GameDataManager on background
 * threads, which feed the PublicVenueMgr built in onStart; onQuit nulls that manager, so each
 * thread copies it first. The refresh button spins a ring in a dialog until the refresh thread
 * sets a volatile flag. Selecting a venue switches which control layer is visible.
 */
package net.selbeza.santo.logic;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.nodes.ActionManager;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.ITouchController;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.SpriteButton;
import net.selbeza.santo.framework.gui.component.ComponentDialog;
import net.selbeza.santo.framework.util.NodeBuilder;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.logic.manager.GameDataManager;
import net.selbeza.santo.logic.manager.UserManager;
import net.selbeza.santo.view.layer.MainStatusLayer;
import net.selbeza.santo.view.model.goldMiner.GameResult;
import net.selbeza.santo.view.scene.GoldMinerScene;
import net.selbeza.santo.view.scene.LeaderBoardScene;
import net.selbeza.santo.view.scene.LetterScene;
import net.selbeza.santo.view.scene.MainScene;
import net.selbeza.santo.view.scene.MessageScene;
import net.selbeza.santo.view.scene.MyVenueScene;
import net.selbeza.santo.view.scene.UserInfoScene;

public class MainController implements IController, ITouchController {
	/**
	 * Added to the player's avatar index to form the key that refreshPlayerStatus passes to
	 * getPlayerStatus; for example, avatar 2 looks up "6".
	 */
	public static final int AVATARBASIC = 4;
	
	private MainScene _view;
	
	/**
	 * Created in onStart and set to null in onQuit; onTouchBegin and appearGameResult dereference
	 * it, so they rely on onStart having run first.
	 */
	private PublicVenueMgr _publicVenueMgr = null;
	
	/**
	 * The venue highlighted through setSelected; it is kept apart from selectedVenue, which only
	 * appearGameResult reads.
	 */
	private PublicVenue _publicVenue = null;
	
	private boolean _isMultiTouch;
	
	/**
	 * Start point of the current drag step in GL coordinates; moveMap reads it as the origin of
	 * each step, then overwrites it.
	 */
	private WYPoint _lastPos;
	
	public MainStatusLayer mainStatusLayer;
	
	public PublicVenue selectedVenue;
	
	/**
	 * Volatile because the refresh thread writes it while the rotate callback reads it on the
	 * engine's side.
	 */
	private volatile boolean isRefreshFinished;

	/**
	 * MainController的构造函数
	 * 
	 * @param view
	 */
	public MainController(MainScene view) {
		_view = view;
	}

	/**
	 * Button names are compared case-insensitively. Unknown names do nothing.
	 */
	public void onClickButton(String objectName) {
		// The refresh case opens the spinner dialog, starts the background refresh, and keeps the
		// ring turning until that refresh reports that it is done.
		if(objectName.equalsIgnoreCase("main_refresh")) {
			final ComponentDialog dialog = new ComponentDialog(_view, this);
			dialog.showDialog("main_refresh_layer");
			final Node ring = dialog.getChild("main_refresh_ring");

			final IntervalAction rotate = RotateTo.make(0.8f, 360, 0.0f);
			
			refreshMap();
			
			Action.Callback refreshCall = new Action.Callback() {
				@Override
				public void onUpdate(int pointer, float delta) { }
				
				@Override
				public void onStop(int pointer) {
				// While the flag is still false this does nothing, and RepeatForever keeps the
				// ring spinning; once the thread has set it, the ring's actions are removed and
				// the dialog closes.
				if (isRefreshFinished) {
					ActionManager.getInstance().removeAllActions(ring);
					dialog.closeDialog();
					_publicVenueMgr.moveEnd();
				}				
				}
				
				@Override
				public void onStart(int pointer) {}
			};
			rotate.setCallback(refreshCall);
			ring.runAction(RepeatForever.make(rotate));

		} else if(objectName.equalsIgnoreCase("main_letter")) {
			ViewModule.getInstance().changeScene(LetterScene.getInstance(), false);
		} else if (objectName.equalsIgnoreCase("main_venue")){
			ViewModule.getInstance().changeSceneCrossFade(MyVenueScene.getInstance(), false);
		} else if (objectName.equalsIgnoreCase("main_rank")){
			ViewModule.getInstance().changeScene(LeaderBoardScene.getInstance(), false);
		} else if (objectName.equalsIgnoreCase("main_message")){
			ViewModule.getInstance().changeScene(MessageScene.getInstance(), false);
		}
		
	}

	@Override
	public ITouchController getTouchController() {
		return this;
	}
	
	
	/**
	 * Runs a full reload on a new thread: it waits for location, clears the tile map and the data,
	 * refills and queries points of interest, then rebuilds venues and the player. Creation uses
	 * size() only after the query, so the venue count matches the fresh data.
	 */
	private void refreshMap() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// Kept here, since onQuit clears the field while this thread may still run.
				PublicVenueMgr publicVenueMgr = _publicVenueMgr;
				isRefreshFinished = false;

				GameDataManager.getInstance().initLocation();
				// Polls every 500 ms with no timeout; an interrupt is only printed and the loop
				// goes on waiting.
				while (!GameDataManager.getInstance().isReady()) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}
				publicVenueMgr.clearTileMap();
				GameDataManager.getInstance().clear();
				GameDataManager.getInstance().fillPublicVenue();
				GameDataManager.getInstance().queryPOI();
				publicVenueMgr.createPublicVenues(GameDataManager.getInstance().size());
				publicVenueMgr.createPlayer();
				publicVenueMgr.moveEnd();
				isRefreshFinished = true;
			}
		});
		thread.start();
	}
	
	/**
	 * 设置场馆选择状态
	 */
	public void setSelected(PublicVenue venue) {
		if(_publicVenue != null){
			_publicVenue.setIsSelected(false);
			appearVenueControl(false);
		}
		_publicVenue = venue;
		if(_publicVenue != null) {
			_publicVenue.setIsSelected(true);
			appearVenueControl(true);
		}
	}
	
	/**
	 * 设置选中的场馆
	 * @param venue
	 */
	
	public void setSelectedVenue(PublicVenue venue){
		selectedVenue = venue;
	}
	
	public void GoGoldMinerGame() {
		ViewModule.getInstance().changeScene(GoldMinerScene.getInstance(), false);
	}
	
	public void gainGameResult(FlyObject object,int type){
	}
	

	/**
	 * The multi-touch flag is reset at every new touch. The drag origin is recorded only for a
	 * single pointer, so a touch that starts with more fingers leaves the older _lastPos in place.
	 */
	public boolean onTouchBegin(MotionEvent event) {
		_isMultiTouch = false;
		if(event.getPointerCount() == 1) {
			_lastPos = Director.getInstance().convertToGL(event.getX(), event.getY());
		}
		_publicVenueMgr.appearVenueName();
		
		return true;
	}

	public boolean onTouchEnd(MotionEvent event) {
		setSelected(null);
		return true;
	}

	public boolean onTouchMove(MotionEvent event) {
		// Once onMutliTouchBegin has set the flag, moves are ignored until the next onTouchBegin
		// clears it.
		if(_isMultiTouch) {
			//多点触摸
		} else {
			if(event.getPointerCount() ==  1) {
				WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
				moveMap(p);
			} else {
				//多点触摸
			}
			
		}
		
		return true;
	}

	/**
	 * 移动地图功能实现
	 * @param p
	 */
	private void moveMap(WYPoint p) {
		// The drag delta since the last step is truncated to whole pixels before clamping.
		int px = (int) (p.x - _lastPos.x);
		int py = (int) (p.y - _lastPos.y);
		int maxx;
		int maxy;
		
		
		// Bounds come from the scaled size of a tile. For example, a tile 480 wide at scale 1.5
		// gives maxx 720; if the first tile sits at x 700 and px is 40, then 740 > 720, so px is
		// cut to 20.
		maxx = (int)(_view.getChild("myvenue_background_first").getWidth() * _view.getChild("myvenue_background_first").getScale());
		maxy = (int) (_view.getChild("myvenue_background_fourth").getHeight() *_view.getChild("myvenue_background_fourth").getScale());
		
		if(_view.getChild("myvenue_background_first").getPositionX() + px > maxx)
			px = (int) (maxx - _view.getChild("myvenue_background_first").getPositionX());
		if(_view.getChild("myvenue_background_fourth").getPositionY() + py > maxy)
			py = (int) (maxy - _view.getChild("myvenue_background_third").getPositionY());
		
		// Lower clamp: with a screen 800 wide and maxx 720, a tile's x may not drop below 80.
		// onStart places all four tiles at one point and every step translates each by the same
		// delta, so checks that read different tiles see the same coordinates.
		if(_view.getChild("myvenue_background_fourth").getPositionX() + px < ViewModule.width - maxx)
			px = (int) (ViewModule.width - maxx - _view.getChild("myvenue_background_third").getPositionX());
		if(_view.getChild("myvenue_background_first").getPositionY() + py < ViewModule.height - maxy)
			py = (int) (ViewModule.height - maxy - _view.getChild("myvenue_background_first").getPositionY());
		
		
		// Every layer gets the same delta, which keeps tiles, clouds and tile map lined up.
		_view.getChild("myvenue_background_first").translate(px, py);
		_view.getChild("myvenue_background_second").translate(px, py);
		_view.getChild("myvenue_background_third").translate(px, py);
		_view.getChild("myvenue_background_fourth").translate(px, py);
		
	
		_view.getChild("cloudfirst").translate(px, py);
		_view.getChild("cloudsecond").translate(px, py);
		_view.getChild("cloudthird").translate(px, py);
		_view.getChild("cloudfifth").translate(px, py);
		
		
		_view.getChild("main_tile_map").translate(px, py);
		// The raw touch point is stored, not the clamped position, so any distance cut off by
		// clamping is dropped rather than carried into the next step.
		_lastPos.x = p.x;
		_lastPos.y = p.y;
		return;
	}

	@Override
	public void onInitialize() {
		
	}

	@Override
	public void onStart() {
		// The status controller must start first: refreshPlayerStatus calls its refresh methods,
		// which use the labels its onStart binds.
		mainStatusLayer = (MainStatusLayer) _view.getChild("main_status_layer");
		mainStatusLayer.getController().onStart();
		_view.setChildVisibility("main_control_venue_layer", false, false);
		
		// Must exist before the createDimensionArray and createPublicVenues calls further down,
		// and before any touch arrives.
		_publicVenueMgr = new PublicVenueMgr(_view);
		refreshPlayerStatus();
		
				
		
		//设置瓦片定义的锚点
		_view.getChild("myvenue_background_first").setAnchorPercent(1.0f, 0.f);
		_view.getChild("myvenue_background_second").setAnchorPercent(0.f, 0.f);
		_view.getChild("myvenue_background_third").setAnchorPercent(1.f, 1.0f);
		_view.getChild("myvenue_background_fourth").setAnchorPercent(0.f, 1.f);
		
		//设置瓦片定义的内部偏移位置
		int tx = ViewModule.width / 2;
		int ty = ViewModule.height / 2;
		// With the corner anchors above, putting every tile at the screen centre makes them meet
		// there as a 2x2 block: the first extends left and up, the second right and up, the third
		// left and down, the fourth right and down.
		_view.getChild("myvenue_background_first").setPosition(tx, ty);
		_view.getChild("myvenue_background_second").setPosition(tx, ty);
		_view.getChild("myvenue_background_third").setPosition(tx, ty);
		_view.getChild("myvenue_background_fourth").setPosition(tx, ty);
				
		//根据背景的尺寸和位置放置云层
		float width = _view.getChild("myvenue_background_fourth").getWidth();
		float height = _view.getChild("myvenue_background_fourth").getHeight();
		
		
		WYPoint centerPoint = WYPoint.make(_view.getChild("myvenue_background_fourth").getPositionX(), _view.getChild("myvenue_background_fourth").getPositionY());

		
		Sprite cloudfirst = Sprite.make(_view.getTexture("main_clouds_first"));
		Sprite cloudsecond = Sprite.make(_view.getTexture("main_clouds_third"));
		Sprite cloudthird = Sprite.make(_view.getTexture("main_clouds_second"));
		Sprite cloudfifth = Sprite.make(_view.getTexture("main_clouds_fifth"));
		
		cloudfirst.setZOrder(1);	
		cloudsecond.setZOrder(1);
		cloudthird.setZOrder(1);
		cloudfifth.setZOrder(1);
		
		
		cloudfirst.setAnchorPercent(0.5f, 0.5f);
		cloudsecond.setAnchorPercent(1.f, 1.f);
		cloudthird.setAnchorPercent(0.5f, 0.f);
		cloudfifth.setAnchorPercent(0.5f, 0.f);
		
		// Each cloud sits one tile width and height out from the centre, diagonally. For example,
		// centre (400,240) with a 480x320 tile puts cloudfirst at (-80,560).
		cloudfirst.setPosition(centerPoint.x - width, centerPoint.y + height);
		cloudsecond.setPosition(centerPoint.x + width,centerPoint.y + height);
		cloudthird.setPosition(centerPoint.x + width, centerPoint.y - height);
		cloudfifth.setPosition(centerPoint.x - width, centerPoint.y - height);
		
		
		// moveMap looks these clouds up by these exact names, so they must be added before the
		// first drag.
		_view.addChild("cloudfirst",cloudfirst);
		_view.addChild("cloudsecond", cloudsecond);
		_view.addChild("cloudthird", cloudthird);
		_view.addChild("cloudfifth", cloudfifth);
		
		_view.setTouchEnabled(true);
		
		
		// Builds the first venues from whatever GameDataManager already holds, without waiting for
		// location.
		_publicVenueMgr.createDimensionArray();
		_publicVenueMgr.createPublicVenues(GameDataManager.getInstance().size());
		_publicVenueMgr.moveEnd();
		
		// After 20 seconds a thread adds more venues: it queries points of interest and creates
		// the player if a location is known, and otherwise fills the remaining venues. moveEnd
		// runs in both cases.
		IntervalAction delayAction = DelayTime.make(20.0f);
		delayAction.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int pointer, float delta) {
			}

			@Override
			public void onStop(int pointer) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						PublicVenueMgr publicVenueMgr = _publicVenueMgr;
						if(GameDataManager.getInstance().getLocation() != null) {
							GameDataManager.getInstance().queryPOI();
							publicVenueMgr.createPublicVenues(GameDataManager.getInstance().size());
							publicVenueMgr.createPlayer();
						} else {
							GameDataManager.getInstance().fillRemainVenue();
							publicVenueMgr.createPublicVenues(GameDataManager.getInstance().size());
						}
						
						publicVenueMgr.moveEnd();
					}
				}).start();
			}

			@Override
			public void onStart(int pointer) {}
			
		});
		_view.getChild("myvenue_background_first").runAction(delayAction);
	}

	@Override
	public void onQuit() {
		_publicVenueMgr = null;
	}
	
	/**
	 * Updates the status layer and rebuilds the avatar button. The texture key comes from the
	 * player's avatar plus AVATARBASIC. The new button takes the old node's position and name,
	 * sits above every other z order, and replaces it.
	 */
	public void refreshPlayerStatus() {
		
		mainStatusLayer = (MainStatusLayer) _view.getChild("main_status_layer");
		mainStatusLayer.getController().refresh();
		mainStatusLayer.getController().refreshStamina();
		// The selector finds the method by this signature string, so it must match enterregister's
		// name and its single String parameter.
		TargetSelector s = new TargetSelector(this, "enterregister(String)", new Object[] {new String()});
		String avatarId = GameConfigureMgr.getInstance().getPlayerStatus(String.valueOf(UserManager.getInstance().getPlayer().avatar + AVATARBASIC));
		SpriteButton sb = NodeBuilder.makeSpriteButton(_view.getTexture(avatarId),"common_avatargril",s);
		sb.setZOrder(_view.getMaxZOrder() + 1);
		sb.setPosition(_view.getChild("common_avatargril").getPositionX(),
				_view.getChild("common_avatargril").getPositionY());
		_view.replaceChild("common_avatargril", sb);
	}
	
	/**
	 * The venue control layer and the main control layer are always shown one at a time.
	 */
	public void appearVenueControl(boolean isAppear) {
		_view.setChildVisibility("main_control_venue_layer", isAppear, false);
		if (isAppear) {
			_view.setChildVisibility("main_control_layer", false, false);
		} else {
			_view.setChildVisibility("main_control_layer", true, false);
		}
	}
	
	/**
	 * Does nothing until setSelectedVenue has given a venue. The result is placed half the node's
	 * height above its position; for example, y 200 and height 60 give 230.
	 */
	public void appearGameResult(GameResult result) {
		if(selectedVenue != null) {
			Node node = selectedVenue.getNode();
			_publicVenueMgr.appearGameResult(result, WYPoint.make(node.getPositionX(), node.getPositionY() + node.getHeight() / 2), selectedVenue.getVenueId());
		}
	}
	
	public void enterregister(String name){
		ViewModule.getInstance().changeScene(UserInfoScene.getInstance(), false);
	}

	@Override
	public boolean onMutliTouchBegin(MotionEvent event) {
		// The flag stays set until the next onTouchBegin resets it, which blocks panning for the
		// rest of the gesture.
		_isMultiTouch = true;
		return true;
	}

	@Override
	public boolean onMutliTouchEnd(MotionEvent event) {
		return true;
	}
	
}
