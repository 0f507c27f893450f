/*
 * Runs a mining mini-game one level at a time, driven by a scheduled timer whose ticks call
 * update, which acts on the current state. Ready starts a GoldMinerGame, in-game forwards ticks to
 * it, and the diving and stepping states time the car dive and the background scroll between
 * levels. gameEnd compares the score with the level's money need and shows a failure, success or
 * win dialog. onClickButton either plays the passing animation, which leads through endPassing to
 * continueNextGame, or publishes the result and exits. onStart must run first, since it captures
 * the car position, builds the passing layer and schedules the timer that exit later unschedules.
 */
package net.selbeza.santo.logic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;

import net.selbeza.santo.data.db.User;
import net.selbeza.santo.data.json.LevelConfigure;
import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.ITouchController;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.gui.component.ComponentDialog;
import net.selbeza.santo.framework.util.DebugUtil;
import net.selbeza.santo.framework.util.NodeBuilder;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.logic.manager.UserManager;
import net.selbeza.santo.view.layer.GoldMinerDebugLayer;
import net.selbeza.santo.view.layer.MainStatusLayer;
import net.selbeza.santo.view.model.goldMiner.GameResult;
import net.selbeza.santo.view.model.goldMiner.GameStartupInfo;
import net.selbeza.santo.view.scene.GoldMinerScene;
import net.selbeza.santo.view.scene.MainScene;

/**
 * Serves as both the scene controller and its own touch handler, so getTouchController returns
 * this instance.
 */
public class GoldMinerController implements IController,ITouchController{
	private ILayout _view;
	/**
	 * Changed only through setState, which resets the dive or pass counter when entering those
	 * states.
	 */
	private ENUM_GOLD_MINER_STATE _state;
	/**
	 * Replaced in gameEnd and passed to the next level as beforeResult; set to null once the
	 * result has been handed to the main scene.
	 */
	private GameResult _currentGameResult = new GameResult();
	private GoldMinerDebugLayer _debugLayer;//Debug 输出信息的调试图层
	private ComponentDialog _dialog;//弹出的对话框
	private int _level = 0;//金矿工游戏关卡
	//车开始时的位置,车落下的位置
	private WYPoint _origCarPos = null,_centerPos= null;
	private Layer _carDiveAnimLayer = null;//动画
	//两个背景图片逐层刷新
	private Sprite _backSprite = null,_newBackSprite = null;
	//游戏中更新的时间	
	private Timer  _updateTimer = null;	
	//游戏为穿越大气层时所用的计量计算量
	private float _passAnimTime,_carDivingTime,_movePerSecond,_depthPerSecond;
	/**
	 * Fetched again on every setDepth call.
	 */
	private AtlasLabel label;
	
	/**
	 * Non-null from beginGame until gameEnd or exitByBackButton; onBack and touch handling test
	 * it.
	 */
	public GoldMinerGame goldMinerGame;
	
	public GoldMinerController(ILayout view) {
		_view = view;
		_state = ENUM_GOLD_MINER_STATE.GMS_INVALID_STATE;

		float gamePassingAnimTime = GameConfigureMgr.getInstance().goldMinerConfigure.passingAnimTime;//穿越大气层所用时间
		// Example: a height of 800 and a passingAnimTime of 2 give 400 units per second.
		_movePerSecond = ViewModule.height / gamePassingAnimTime;
		// With a passingAnimTime of 2, this gives 6.425 per second, the rate at which setDepth
		// moves the ruler, pointer and label.
		_depthPerSecond = (float)(12.85 / gamePassingAnimTime);
		_centerPos = WYPoint.make(ViewModule.width / 2.0f, ViewModule.height / 2.0f);
	}
	
	private void invisibleInGameLabel() {
		_view.setChildVisibility("dummy_goldminer_number_clock", false,false);
		_view.setChildVisibility("dummy_common_gold", false,false);
		_view.setChildVisibility("dummy_common_experience", false,false);
	}
	
	/**
	 * 进入游戏，初始的一些东西
	 */
	@Override
	public void onStart() {
		Node carNode = _view.getChild("goldminer_car");
		DebugUtil.Assert(carNode != null,"Car node can't be found in GoldMinerController");
		// Must be captured before createPassingAnimLayer, which positions the new layer at this
		// point.
		_origCarPos = carNode.getAbsolutePosition();
		//车穿越大气层的动画图层
		if(_carDiveAnimLayer == null) {
			_carDiveAnimLayer = createPassingAnimLayer();
			_view.addChild("goldminer_car_passing", _carDiveAnimLayer);
		}
		_view.setChildVisibility("goldminer_car_passing", false,false);
		invisibleInGameLabel();
		
		// 更新时间
		float updateInterval = 1.0f / GameConfigureMgr.getInstance().goldMinerConfigure.updateRate;
		// The string must match the signature of update(float), since the timer invokes that
		// method by name.
		_updateTimer = new Timer(this, "update(float)", updateInterval);
		Scheduler.getInstance().schedule(_updateTimer);
		
		// The first timer tick in this state calls startGame.
		setState(ENUM_GOLD_MINER_STATE.GMS_READY_TO_GAME);

		// 扣除体力,需要有体力才能进入游戏
		if (UserManager.getInstance().getPlayer().stamina == 0) {
			staminaLack();
		} else {
			// Stamina is reduced by one and saved straight away, before any game runs.
			User user = UserManager.getInstance().getUser();
			user.stamina--;
			UserManager.getInstance().saveUser(user);
		}
	}
	
	/**
	 * 开始游戏，初始化一些游戏参数
	 * @return
	 */
	public boolean startGame() {
		int frameRate = GameConfigureMgr.getInstance().goldMinerConfigure.FPSInMinerGame;
		// Raises the frame rate for the game; setBackFrameRate restores the main-scene rate in
		// exit.
		Director.getInstance().setMaxFrameRate(frameRate);

		// A fresh start always begins at level 0 and has no previous result.
		_level = 0;

		GameStartupInfo info = new GameStartupInfo();
		info.gameLevel = _level;
		info.levelConfigure = GameConfigureMgr.getInstance().getLevelConfigre(_level);
		beginGame(info);
		return true;
	}
	
	/**
	 * 添加调试图层，创建游戏并启动车的动作
	 * @param info
	 */
	private void beginGame(GameStartupInfo info) {
		// Creates a debug layer only when the configuration's setDisplayDebug is true.
		addDebugLayer();

		// Each level gets a new game object; the state changes to in-game only after the car
		// action starts, so update then forwards ticks to it.
		goldMinerGame = new GoldMinerGame(_view);
		goldMinerGame.readyToStartGame(info);
		goldMinerGame.carAction();
		
		setState(ENUM_GOLD_MINER_STATE.GMS_IN_GAME);
	}
	
	private void addDebugLayer() {
		if (GameConfigureMgr.getInstance().goldMinerConfigure.setDisplayDebug) {
			_debugLayer = new GoldMinerDebugLayer(_view);
			// One above the view's highest z-order, so it draws over everything.
			_debugLayer.setZOrder(_view.getMaxZOrder() + 1);
			_view.addChild("_debugLayer", _debugLayer);
		}
	}
	
	/**
	 * 结束穿越的操作，并将刷新图片进行交换
	 */
	public void endPassing() {
		// Both the temporary and the old background are removed, then the new sprite is re-added
		// under the background name so that the next playPassAnimation finds it.
		_view.removeChild("goldminer_temp_new_background", true);
		_view.removeChild("goldminer_background", true);
		// Moved back to center because setDepth scrolled it during the passing.
		_newBackSprite.setPosition(_centerPos);
		
		_view.addChild("goldminer_background", _newBackSprite);
		_view.setChildVisibility("goldminer_car_passing", false,false);
		_view.setChildVisibility("goldminer_car", true,false);
		// Uses the level that gameSuccess already incremented.
		continueNextGame();
	}
	
	/**
	 * 更新游戏
	 * @param dt
	 */
	public void update(float dt) {
		// States with no case, such as game-end and invalid, ignore ticks.
		switch (_state) {
		case GMS_READY_TO_GAME:
			// beginGame changes the state to in-game, so this runs only once per start.
			startGame();
			break;
		case GMS_IN_GAME:
			goldMinerGame.update(dt);
			break;
		case GMS_GAME_CAR_DIVING:
			// Waits carDiveTime, which is the same duration as the car's MoveTo to center, before
			// the stepping phase begins.
			_carDivingTime += dt;
			if (_carDivingTime >= GameConfigureMgr.getInstance().goldMinerConfigure.carDiveTime) {
				setState(ENUM_GOLD_MINER_STATE.GMS_GAME_STEPPING);
			}
			break;
		case GMS_GAME_STEPPING:
			_passAnimTime += dt;
			if (_passAnimTime >= GameConfigureMgr.getInstance().goldMinerConfigure.passingAnimTime) {
				// Swaps the backgrounds and starts the next level once the accumulated time
				// reaches passingAnimTime.
				endPassing();
			}
			else {
				setDepth(dt);
			}
			break;
		default:
			break;
		}
	}
	
	//刷新穿越时各图片的位置
	public void setDepth(float dt) {
		// Copied so that adding the offset leaves _centerPos unchanged.
		WYPoint backPos = WYPoint.make(_centerPos.x, _centerPos.y);
		// The offset comes from the total elapsed time, not dt. Example: 400 per second times 1.5
		// s gives 600 units up from center.
		backPos.y += Math.round(_movePerSecond * _passAnimTime);
		
		// The ruler, pointer and label move by a per-tick amount instead. Example: a dt of 1/30 at
		// 6.425 per second gives about 0.214 per tick.
		float y = _depthPerSecond * dt;
		Sprite point = (Sprite) _view.getChild("goldminer_interface_point");
		label = (AtlasLabel) _view.getChild("dummy_common_experience_shut");
		label.setText("");
		Sprite labelBack = (Sprite) _view.getChild("goldminer_interface_ruler");
		point.setPosition(point.getPositionX(), point.getPositionY() - y);
		label.setPosition(label.getPositionX(), label.getPositionY() - y);
		labelBack.setPosition(labelBack.getPositionX(), labelBack.getPositionY() - y);
		_backSprite.setPosition(backPos.x, backPos.y);
		// Kept one screen height minus one pixel below the old background, so the two stay joined
		// with a one-pixel overlap as they scroll.
		_newBackSprite.setPosition(backPos.x, backPos.y -ViewModule.height + 1);
	}
	
	/**
	 * 游戏结束时，根据该局的得分数目和过关的分数数目来判定失败还是成功
	 * @param result
	 */
	public void gameEnd(GameResult result) {
		// Kept so continueNextGame and the closing dialog can read it.
		_currentGameResult = result;
		DebugUtil.Assert(goldMinerGame != null, "GoldMinerGame is null when game end");
		// The game is cleared and released before the outcome is decided.
		goldMinerGame.clear();
		goldMinerGame = null;
		LevelConfigure levelConfigure = GameConfigureMgr.getInstance().getLevelConfigre(_level);

		// Example: a score of 300 plus 150 this level against a need of 500 fails. With 350 this
		// level, the score becomes 650 and currentLevelScore becomes 0.
		if ((result.score + result.currentLevelScore) < levelConfigure.moneyNeed) {
			gameFail();
		}
		else {
			result.score += result.currentLevelScore;
			result.currentLevelScore = 0;
			gameSuccess(result);
		}
	}

	public void gameFail() {
		_dialog = new ComponentDialog(_view, this);
		_dialog.showDialog("goldminer_failure_layer");
		// Game-end makes later ticks do nothing.
		setState(ENUM_GOLD_MINER_STATE.GMS_GAME_END);
	}
	 
	private WYRect frameAt(int column, int row, int width, int height) {
		// Example: column 0, row 3, at 110 by 110 gives the rectangle (0, 330, 110, 110).
		return WYRect.make(column * width, row * height, width, height);
	}
	
	/**
	 * 创建穿越过程的动画图层
	 * @return
	 */
	public Layer createPassingAnimLayer() {
		//穿越动画每帧的尺寸
		int width = (int)ResolutionIndependent.resolveDp(110),height = (int)ResolutionIndependent.resolveDp(110);
		// The texture is read as a vertical strip of 13 frames, rows 0 to 12, each shown for 1/12
		// second.
		Texture2D tex = _view.getTexture("goldminer_car_passing");
		// Shows frame 0 until the animation runs.
		Sprite sprite = NodeBuilder.makeSprite(tex, WYRect.make(0, 0, width, height));
		sprite.setZOrder(4);
		sprite.setPosition(WYPoint.make(0, 0));
		
		Animation anim = new Animation(2);
		// 每帧播放时间和选取播放那一帧
		anim.addFrame(1.0f / 12, frameAt(0, 0, width, height),
				frameAt(0, 1, width, height), frameAt(0, 2, width, height),
				frameAt(0, 3, width, height), frameAt(0, 4, width, height),
				frameAt(0, 5, width, height), frameAt(0, 6, width, height),
				frameAt(0, 7, width, height), frameAt(0, 8, width, height),
				frameAt(0, 9, width, height), frameAt(0, 10, width, height),
				frameAt(0, 11, width, height), frameAt(0, 12, width, height));

		Animate animate = Animate.make(anim);
		// 表示一直显示动画
		sprite.runAction(RepeatForever.make(animate));

		Layer layer = Layer.make();
		layer.addChild(sprite);
		layer.setZOrder(4);
		// Placed at the car's start point, which onStart must already have captured.
		layer.setPosition(_origCarPos);
		return layer;
	}
	
	/**
	 * 车穿越大气层的动画效果
	 */
	private void playCarAnimation() {
		// 隐藏车，显示穿越动画图层
		_view.setChildVisibility("car", false,false);
		_view.setChildVisibility("goldminer_car_passing", true,false);

		//车穿越大气层所用时间，游戏穿越大气层所用时间
		float carDiveTime = GameConfigureMgr.getInstance().goldMinerConfigure.carDiveTime;
		float gamePassingAnimTime = GameConfigureMgr.getInstance().goldMinerConfigure.passingAnimTime;

		// The layer moves to center over carDiveTime, waits half the passing time, then runs the
		// reverse move back to the car's start.
		MoveTo carMoveToCenter = MoveTo.make(carDiveTime, _origCarPos.x,
				_origCarPos.y, _centerPos.x, _centerPos.y);
		DelayTime carAnimDelay = DelayTime.make(gamePassingAnimTime / 2.0f);
		IntervalAction animActions = Sequence.make(carMoveToCenter,
				carAnimDelay, carMoveToCenter.reverse());
		_carDiveAnimLayer.runAction(animActions);
	}
	
	/**
	 * 开始穿越动画：车的移动和新的背景图片
	 */
	private void playPassAnimation() {
		// Set first so the dive counter is zeroed before the animation starts.
		setState(ENUM_GOLD_MINER_STATE.GMS_GAME_CAR_DIVING);
		
		playCarAnimation();

		String backTexName = GameConfigureMgr.getInstance().getGoldMinerBackground(_level);
		Texture2D backTex = _view.getTexture(backTexName);
		// If the texture is missing, only an error is logged and no new background is added.
		if (backTex == null) {
			Log.e("GoldMinerGame", "backTex can't be found, backTexName="
					+ backTexName);
		}
		else {
			_backSprite = (Sprite) _view.getChild("goldminer_background");
			WYPoint backPos = _backSprite.getAbsolutePosition();
			_newBackSprite = NodeBuilder.makeSprite(backTex);
			// One screen height below the current background, overlapping it by one pixel.
			_newBackSprite.setPosition(backPos.x, backPos.y - ViewModule.height + 1);
			_newBackSprite.setZOrder(_backSprite.getZOrder());
			// Stretched horizontally to the screen width; the vertical scale is left unchanged.
			_newBackSprite.setScaleX(ViewModule.width / _newBackSprite.getWidth());
			_view.addChild("goldminer_temp_new_background", _newBackSprite);
		}
	}
	
	/**
	 * 根据得分计算经验，未到最后一关则显示过关界面，否则显示通关界面
	 * @param result
	 */
	public void gameSuccess(GameResult result) {
		LevelConfigure levelConfigure = GameConfigureMgr.getInstance().getLevelConfigre(_level);
		
		// Example: a score of 750 against a need of 500 gives 1.5, which getExperience maps to the
		// experience gained.
		float multiple = ((float)result.score) / levelConfigure.moneyNeed;
		int exp = GameConfigureMgr.getInstance().getExperience(multiple);
		result.exp += exp;

		int maxLevel = GameConfigureMgr.getInstance().getMaxLevel();
		
		// The level is incremented before the dialog, so "continue" loads the next level; at
		// maxLevel the win dialog is shown instead.
		if (_level < maxLevel) {
			_level++;
			_dialog = new ComponentDialog(_view, this);
			_dialog.showDialog("goldminer_success_layer");
			showStar(_dialog, exp);
		}
		else {
			gameWin();
		}
		setState(ENUM_GOLD_MINER_STATE.GMS_GAME_END);
	}
	
	//显示星级
	private void showStar(ComponentDialog dialog, int exp) {
		// An exp of 3 keeps every star, 2 removes the last one, and any other value removes two.
		switch (exp) {
		case 3:
			break;
		case 2:
			dialog.removeChild("goldminer_star_last", true);
			break;
		default:
			dialog.removeChild("goldminer_star_next", true);
			dialog.removeChild("goldminer_star_last", true);
			break;
		}
	}
	
	private void gameWin() {
		_dialog = new ComponentDialog(_view, this);
		_dialog.showDialog("goldminer_win_layer");
	}
	
	/**
	 * 体力不足,游戏无法进行
	 */
	public void staminaLack() {
		// Set before the dialog so the pending ready state never starts a game.
		setState(ENUM_GOLD_MINER_STATE.GMS_GAME_END);
		_dialog = new ComponentDialog(_view, this);
		_dialog.showDialog("goldminer_lack_layer");
	}
	
	/**
	 * 按返回键的响应事件
	 */
	public boolean onBack() {
		// The game is paused before the confirmation dialog; returning false when no game exists
		// leaves the back key to the caller.
		if(goldMinerGame != null) {
			goldMinerGame.pauseByBackButton();
			// The AlertDialog is built through runOnUiThread, since Android dialogs are shown on
			// the UI thread.
			ViewModule.getInstance().getActivity().runOnUiThread(new Runnable(){
	            public void run() {		            	
	                new AlertDialog.Builder(
	                		ViewModule.getInstance().getActivity())
	                .setMessage("Are you sure you really want to quit the game? You will lose all you have got.")
	                .setNegativeButton("No", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                    	goldMinerGame.resumeGame();
	                    }
	                })
	                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                    	exitByBackButton();
	                    }
	                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							goldMinerGame.resumeGame();							
						}
	                }).show();   
	            }   
	        });
			
			return true;
		}
		else {
			return false;
		}
	}

	public void exitByBackButton() {
		if(goldMinerGame != null) {
			// Clears the game only if one is still running, then ends the state and runs the
			// shared exit path.
			goldMinerGame.clear();
			goldMinerGame = null;
		}

		setState(ENUM_GOLD_MINER_STATE.GMS_GAME_END);
		exit();
	}
	
	public void exit() {
		// Refreshes the main scene's stamina display, which onStart changed.
		MainScene.getInstance().getController().mainStatusLayer.getController().refreshStamina();
		if(_debugLayer != null) {
			_debugLayer.autoRelease();
		}
		_debugLayer = null;
		_carDiveAnimLayer = null;
		
		setBackFrameRate();
		
		// Stops the update ticks; the timer is created again on the next onStart.
		Scheduler.getInstance().unschedule(_updateTimer);
		_updateTimer = null;
		
		GoldMinerScene.getInstance().quit();
		
		MainStatusLayer layer = (MainStatusLayer) MainScene.getInstance().getChild("main_status_layer");
		// Starts stamina regeneration in the main status layer after the scene has quit.
		layer.getController().beginAddStamina();
	}
	
	public void continueNextGame() {
		GameStartupInfo info = new GameStartupInfo();
		info.gameLevel = _level;
		// Carries the accumulated result into the next level.
		info.beforeResult = _currentGameResult;
		info.levelConfigure = GameConfigureMgr.getInstance().getLevelConfigre(_level);
		beginGame(info);
	}
	
	/**
	 * 设置GoldMinerController的状态
	 * @param state
	 */
	private void setState(ENUM_GOLD_MINER_STATE state) {
		// Re-entering the current state is a no-op, so its counter is not reset.
		if (state == _state) {
			return;
		}
		switch (state) {
		case GMS_GAME_CAR_DIVING:
			_carDivingTime = 0.0f;
			break;
		case GMS_GAME_STEPPING:
			_passAnimTime = 0.0f;
			break;
		default:
			break;
		}
		_state = state;
	}
	
	@Override
	public boolean onTouchBegin(MotionEvent event) {
		Log.i("GoldMinerController", "onTouchBegin.");
		// Hooking happens only in game; comebackGame is called whenever a game object exists,
		// whatever the state.
		if (_state == ENUM_GOLD_MINER_STATE.GMS_IN_GAME) {
			goldMinerGame.TryToHook();
		}
		if(goldMinerGame != null) {
			goldMinerGame.comebackGame();
		}
		return true;
	}
	
	@Override
	public boolean onTouchEnd(MotionEvent event) {
		Log.i("GoldMinerController", "onTouchEnd.");
		return true;
	}
	
	@Override
	public boolean onMutliTouchBegin(MotionEvent event) {
		// Multi-touch events are reported as unhandled.
		return false;
	}
	
	@Override
	public boolean onTouchMove(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onMutliTouchEnd(MotionEvent event) {
		return false;
	}
	
	@Override
	public ITouchController getTouchController() {
		return this;
	}
	
	private void setBackFrameRate() {
		// Restores the main-scene frame rate that startGame replaced.
		int frameRate = GameConfigureMgr.getInstance().goldMinerConfigure.FPSInMainScene;
		Director.getInstance().setMaxFrameRate(frameRate);
	}
	
	@Override
	public void onQuit() {
		
	}
	@Override
	public void onInitialize() {
		
	}
	
	public enum ENUM_GOLD_MINER_STATE {
		GMS_INVALID_STATE, // 初始化时为无效值
		GMS_BEFORE_GAME,
		GMS_READY_TO_GAME, // 进入金矿工界面后，等待开始游戏
		GMS_IN_GAME, // 游戏进行中
		GMS_GAME_END, // 游戏结束
		GMS_ITEM_SELECT,
		GMS_GAME_CAR_DIVING, // 车下落中
		GMS_GAME_STEPPING//穿越动画进行中
	}
	
	public void onClickButton(String customID) {
		// Sent from the success dialog; it closes the dialog and starts the passing sequence to
		// the next level.
		if (customID.equals("goldminer_continue")) {
			_dialog.closeDialog();
			playPassAnimation();
		}
		else if(customID.equals("goldminer_finish")
				|| customID.equals("goldminer_win_closebutton")
				|| customID.equals("goldminer_failure_closebutton")
				|| customID.equals("goldminer_lack_closebutton") ) {
			// Any finish or close button hands the result to the main scene before exit tears the
			// scene down.
			_dialog.closeDialog();
			MainScene.getInstance().getController().appearGameResult(_currentGameResult);
			_currentGameResult = null;
			exit();
		}
	}
	
	public void setDebugLayer(int mass, int finalSpeed) {
		// Shows the level's strength limit plus mass, the player's strength and the final speed,
		// only when a debug layer exists.
		if (_debugLayer != null) {
			_debugLayer.setLabel(GameConfigureMgr.getInstance().getLevelConfigre(
					_level).strengthLimit + mass,
					UserManager.getInstance().getPlayer().strength, finalSpeed);
		}
	}
}
