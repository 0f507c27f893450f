/*
 * Shows the player's stats on the status layer and counts down stamina regeneration. onStart binds
 * the labels and bars, reads the time per point (minute and second) and the cap from config,
 * credits stamina earned while logged out, and resumes the countdown from what is left. A
 * scheduled timer calls update, which ticks once per second and grants a point at 0:00 through
 * setStamina, which also saves it. The refresh methods depend on fields set in onStart, so they
 * must not run before it.
 */
package net.selbeza.santo.logic;

import android.util.Log;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.Timer;

import java.util.Date;

import net.selbeza.santo.data.db.User;
import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.ITouchController;
import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.logic.manager.UserManager;

public class MainStatusLayerController implements IController{
	private AtlasLabel _exp;
	private AtlasLabel _cash;
	private AtlasLabel _coin;
	private AtlasLabel _stamina;
	private AtlasLabel _level;
	private AtlasLabel _staminaCountDown;
	private Sprite expProgress;
	private Sprite staminaProgress;
	private int _staminaNum;
	/**
	 * Together with _minute, the time left until the next stamina point; both start from the
	 * configured period.
	 */
	private int _second;
	private int _minute;
	private int _fullStamina;
	private Timer _updateTimer;
	/**
	 * Frame time accumulated since the countdown last ticked.
	 */
	private float _updateTime;
	private Date date;

	ILayout _view;

	public MainStatusLayerController(ILayout view) {
		_view = view;
	}
	
	
	@Override
	public ITouchController getTouchController() {
		return null;
	}

	@Override
	public void onInitialize() {
		
	}

	@Override
	public void onStart() {
		_exp = (AtlasLabel) _view.getChild("dummy_number_experience");
		_cash = (AtlasLabel) _view.getChild("dummy_number_cash");
		_coin = (AtlasLabel) _view.getChild("label_coin");
		_stamina = (AtlasLabel) _view.getChild("dummy_number_stamina");
		_level = (AtlasLabel) _view.getChild("dummy_common_experience");
		staminaProgress = (Sprite) _view.getChild("common_stamina_progress_blue");
		// A bottom-left anchor makes setScaleX shrink the bar toward its left edge; the half-size
		// shift keeps a bar placed by its centre where it was.
		staminaProgress.setAnchorPercent(0, 0);
		float nx = staminaProgress.getPositionX() - staminaProgress.getWidth()/2;
		float ny = staminaProgress.getPositionY() - staminaProgress.getHeight()/2;
		staminaProgress.setPosition(nx, ny);
		
		expProgress = (Sprite) _view.getChild("common_level_progrss_orange");
		expProgress.setAnchorPercent(0, 0);
		float nx1 = expProgress.getPositionX() - expProgress.getWidth()/2;
		float ny1 = expProgress.getPositionY() - expProgress.getHeight()/2;
		expProgress.setPosition(nx1, ny1);
		
		_staminaCountDown = (AtlasLabel) _view.getChild("dummy_number_clock");
		_staminaNum = UserManager.getInstance().getPlayer().stamina;
		_second = Integer.valueOf(GameConfigureMgr.getInstance().getPlayerStatus("second"));
		_minute = Integer.valueOf(GameConfigureMgr.getInstance().getPlayerStatus("minute"));
		_fullStamina = Integer.valueOf(GameConfigureMgr.getInstance().getPlayerStatus("fullStamina"));
		refresh();
		refreshStamina();
		date = new Date();
		long logoutTime = Long.valueOf(UserManager.getInstance().getUser().outTime);
		long currentTime = date.getTime();
		// Seconds since logout and seconds needed to refill. For example, a period of 2:30 (150
		// s), cap 10 and stamina 6 need 600 s; after 400 s away, addStamina is 2 and deltTime is
		// 100, giving minute 1 and second -10, which wraps to 0:50 left.
		long needTime = (currentTime - logoutTime) / 1000;
		long leastTime = (_fullStamina - _staminaNum) * (_second + _minute * 60);
		if(needTime >= leastTime){
			// When offline time covers the refill, stamina jumps to the cap and no timer is
			// started.
			_staminaCountDown.setText(_minute + ":" + _second);
			_staminaNum = _fullStamina;
			setStamina();
		}else{
			int addStamina = (int)(needTime / (_second + _minute * 60 ));
			_staminaNum = _staminaNum + addStamina;
			setStamina();
			int deltTime = (int) (needTime - (_second + _minute * 60) * addStamina);
			int deltMinute = deltTime / 60;
			_minute = _minute - deltMinute;
			_second = _second - (deltTime - deltMinute * 60);
			if (_second < 0) {
				_second = _second + 60;
				_minute = _minute - 1;
			}
			beginAddStamina();
		}
		
	}

	@Override
	public void onQuit() {

	}
	
	public void beginAddStamina(){
		int nowStamina = UserManager.getInstance().getPlayer().stamina;
		// Schedules only while the stored stamina is below the cap; any earlier timer is removed
		// first, so at most one runs.
		if( nowStamina < _fullStamina){
			if (_updateTimer != null) {
				Scheduler.getInstance().unschedule(_updateTimer);
				_updateTimer = null;
			}
			// Whatever the rate, update acts only once a full second has built up, so the rate
			// changes only how finely time is sampled.
			float updateInterval = 1.0f / GameConfigureMgr.getInstance().goldMinerConfigure.updateRate;
			_updateTimer = new Timer(this, "update(float)", updateInterval);
			Scheduler.getInstance().schedule(_updateTimer);
		}
	}
	
	public void update(float dt) {
		_updateTime += dt;
		if(_updateTime >= 1.0f) {
			if(_second != 0) {
				_second = _second - 1;
			} else {
				if (_minute != 0) {
					_minute = _minute - 1;
					_second = 59;
				} else {
					// At 0:00 the stored stamina plus one is saved; reaching the cap stops the
					// timer, but the countdown still resets to the full period.
					_staminaNum = UserManager.getInstance().getPlayer().stamina + 1;
					setStamina();
					if(_staminaNum >= _fullStamina){
						Scheduler.getInstance().unschedule(_updateTimer);
					} 
					_second = Integer.valueOf(GameConfigureMgr.getInstance().getPlayerStatus("second"));
					_minute = Integer.valueOf(GameConfigureMgr.getInstance().getPlayerStatus("minute"));
				}
				
			}
			// Reset to zero rather than reduced by one second, so any leftover fraction is
			// dropped.
			_updateTime = 0.f;
		}
		_staminaCountDown.setText(_minute + ":" + _second);
	}
	
	/**
	 * Writes the label and bar and also saves _staminaNum into the user record, so this persists
	 * as well as redraws.
	 */
	public void setStamina(){
		_stamina.setText(new Integer(_staminaNum).toString());
		staminaProgress.setScaleX((float)_staminaNum / (float)_fullStamina);
		User user = UserManager.getInstance().getUser();
		user.stamina = _staminaNum;
		UserManager.getInstance().saveUser(user);
	}
	
	public void refresh() {
		_exp.setText(new Integer(UserManager.getInstance().getPlayer().experience).toString());
		_cash.setText(new Integer(UserManager.getInstance().getPlayer().cash).toString());
		_coin.setText(new Integer(UserManager.getInstance().getPlayer().coin).toString());
		_level.setText(new Integer(UserManager.getInstance().getPlayer().level).toString());
		staminaProgress.setScaleX((float) UserManager.getInstance().getPlayer().stamina / (float) _fullStamina);
		// The bar shows the fraction of the current level's full experience; for example, 30 of
		// 120 scales it to 0.25.
		int fullexp = GameConfigureMgr.getInstance().getLevelFullExp(UserManager.getInstance().getPlayer().level);
		expProgress.setScaleX((float) UserManager.getInstance().getPlayer().experience/ (float) fullexp);
		Log.w("fulExp1", ""+fullexp);
		Log.w("fulExp2", ""+UserManager.getInstance().getPlayer().experience);
	}
	
	public void refreshExp() {
		_exp.setText(new Integer(UserManager.getInstance().getPlayer().experience).toString());
		int fullexp = GameConfigureMgr.getInstance().getLevelFullExp(UserManager.getInstance().getPlayer().level);
		expProgress.setScaleX((float) UserManager.getInstance().getPlayer().experience/ (float) fullexp);
		Log.w("fulExp1", ""+fullexp);
		Log.w("fulExp2", ""+UserManager.getInstance().getPlayer().experience);
	}
	
	public void refreshCoin() {
		_coin.setText(new Integer(UserManager.getInstance().getPlayer().coin).toString());
	}
	
	public void refreshStamina() {
		_stamina.setText(new Integer(UserManager.getInstance().getPlayer().stamina).toString());
		staminaProgress.setScaleX((float) UserManager.getInstance().getPlayer().stamina / (float) _fullStamina);
	}
	
	public Date getDate(){
		int second = Integer.valueOf(GameConfigureMgr.getInstance().getPlayerStatus("second"));
		int minute = Integer.valueOf(GameConfigureMgr.getInstance().getPlayerStatus("minute"));
		// Time spent in the current period is the full period minus what is left; for example,
		// period 2:30 with 1:10 left gives 80 s, so the date returned is 80 s before now.
		int totalSecond = (minute - _minute) * 60 + (second - _second);
		Date date = new Date();
		return new Date(date.getTime() - totalSecond * 1000);
	}

	

}
