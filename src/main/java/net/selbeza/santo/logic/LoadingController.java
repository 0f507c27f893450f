/*
 * Runs the loading screen in two stages, each driven by actions on the title logo. loadGame
 * bounces the logo down, starts the location lookup, then polls once a second until
 * GameDataManager reports ready. beginAction then loads configuration, the player account and the
 * main scene on a background thread, polling every two seconds for that thread to finish. When it
 * has, the logo flies up off screen and the director switches to the main scene. Each poll is
 * stopped by clearing all actions on the logo, so anything else running on it is cancelled as
 * well.
 */
package net.selbeza.santo.logic;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.ease.EaseElasticOut;
import com.wiyun.engine.nodes.ActionManager;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.ITouchController;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.logic.manager.GameDataManager;
import net.selbeza.santo.logic.manager.UserManager;
import net.selbeza.santo.logic.serverapi.ServerAPIStatusCode;
import net.selbeza.santo.logic.serverapi.UserAPI;
import net.selbeza.santo.view.model.Player;
import net.selbeza.santo.view.scene.MainScene;

public class LoadingController implements IController{
	private ILayout view;
	private Node logo;
	/**
	 * Checks readiness each time a one-second delay finishes; created in loadGame.
	 */
	private Action.Callback connectLocationCall;
	private Action.Callback delayCall;
	
	public LoadingController(ILayout view){
		this.view = view;
		// Read here and again in loadGame, so loadGame uses whatever node the layout holds at that
		// moment.
		logo = view.getChild("loading_title");
	}

	
	public void loadGame(){
		logo = view.getChild("loading_title");
		connectLocationCall = new Action.Callback() {
			@Override public void onUpdate(int actionPointer, float t){}
			@Override public void onStop(int actionPointer) {
				// Until the data is ready nothing happens, and the repeating delay fires again a
				// second later.
				if (GameDataManager.getInstance().isReady() == true) {
					// Clears the repeating poll, along with any leftover bounce, before
					// beginAction adds new actions to the same logo.
					ActionManager.getInstance().removeAllActions(logo);
					beginAction();
				}
			}
			@Override public void onStart(int actionPointer) {}
		};
		// Logo跳动的动画
		IntervalAction move = MoveTo.make(1.0f, logo.getPositionX(), logo.getPositionY(), logo.getPositionX(), logo.getPositionY() - logo.getHeight() / 2.5f);
		move.setCallback(new Action.Callback() {
			@Override
			public void onUpdate(int actionPointer, float t){}
			
			@Override public void onStop(int actionPointer){}
			
			@Override
			public void onStart(int actionPointer) {
				// Location lookup starts with the bounce. A repeating 1 s delay polls isReady,
				// then clears every action on logo before beginAction.
				GameDataManager.getInstance().initLocation();
				IntervalAction delay = DelayTime.make(1.0f);
				delay.setCallback(connectLocationCall);
				logo.runAction(RepeatForever.make(delay));
			}
		});
		// After 0.2 s the logo drops by its height divided by 2.5 over 1 s with an elastic ease,
		// e.g. 40 units for a logo 100 high.
		IntervalAction seq = Sequence.make(DelayTime.make(0.2f), EaseElasticOut.make(move));
		logo.runAction(seq);
	}

	public void beginAction(){
		// The target is a full screen height above the logo's current position, so the logo leaves
		// the screen.
		IntervalAction back = MoveTo.make(1.0f, logo.getPositionX(),
				logo.getPositionY(), logo.getPositionX(),
				logo.getPositionY()+ViewModule.height);
		IntervalAction delay = DelayTime.make(2f);
		// The loader runs its steps in order, off the thread that plays the actions: configuration
		// first, then the account check, public venues, and the main scene's textures, creation
		// and start.
		final Thread loadingRes = new Thread(new Runnable() {
			public void run(){
				GameConfigureMgr.getInstance().LoadConfigure();
				getLocationUser();
				GameDataManager.getInstance().fillPublicVenue();
				MainScene.getInstance().loadTexture();
				MainScene.getInstance().onCreate();
				MainScene.getInstance().getController().onStart();
			}
		});
		loadingRes.start();
		delayCall = new Action.Callback() {
			@Override
			public void onUpdate(int actionPointer, float t){
			}
			@Override
			public void onStop(int actionPointer) {
				// While the loader thread is alive the two-second delay simply repeats; once the
				// thread has ended, the poll is cleared and the exit move starts.
				if(!loadingRes.isAlive()){
					ActionManager.getInstance().removeAllActions(logo);
					logo.runAction(back);
				}
			}
			@Override public void onStart(int actionPointer) {}
		};
		delay.setCallback(delayCall);
		back.setCallback(new Action.Callback() {
			@Override
			public void onUpdate(int actionPointer, float t){
			}
			@Override
			public void onStop(int actionPointer) {
				// The scene switch waits until the logo has finished leaving the screen.
				Director.getInstance().replaceScene(MainScene.getInstance().getScene());
			}
			@Override
			public void onStart(int actionPointer) {}
		});
		// 每隔两秒检查资源是否加载完毕
		logo.runAction(RepeatForever.make(delay));
	}
	
	/**
	 * Runs on the loader thread. With no stored player it registers a guest and logs in with the
	 * returned password; with a stored player it only checks the latest version number.
	 */
	public void getLocationUser(){
		Player thisPlayer = UserManager.getInstance().getPlayer();
		// If registration returns null, no login is tried and status keeps this 0 for the check
		// below.
		int status = 0;
		if (thisPlayer == null) {
			String password = UserAPI.guestRegister();
			if (password != null) {
				status = UserAPI.userLogin("", "", password);
				if (status == ServerAPIStatusCode.ST_OK) {
					ViewModule.getInstance().showToast("登陆成功");
				}
			}
			if (status != ServerAPIStatusCode.ST_OK) {
				// A failed guest sign-in pauses the director's UI and shows a connection
				// confirmation; the loader thread itself carries on with its remaining steps.
				Director.getInstance().pauseUI();
				ViewModule.getInstance().showSocketNullConfirm();
			}
		} else {
			// A latest version number above 2 pauses the UI and asks the user to update.
			if (UserAPI.getLastVersion() > 2) {
				Director.getInstance().pauseUI();
				ViewModule.getInstance().showUpdateConfirm();
			}
		}
	}
	
	
	@Override
	public ITouchController getTouchController() {
		return null;
	}


	@Override
	public void onStart() {
		// The loading sequence begins as soon as this controller starts.
		loadGame();
	}


	@Override
	public void onInitialize() {
	}


	@Override
	public void onQuit() {
	}
}
