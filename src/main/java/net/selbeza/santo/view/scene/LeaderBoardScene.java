/*
 * Single leaderboard scene built at class load with its controller; the back key is routed into
 * the controller's button handler.
 */
package net.selbeza.santo.view.scene;

import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.gui.component.AbstractScene;
import net.selbeza.santo.framework.util.DebugUtil;
import net.selbeza.santo.logic.LeaderBoardController;

public class LeaderBoardScene extends AbstractScene {

	private static final LeaderBoardScene _instance = new LeaderBoardScene();
	private final LeaderBoardController _controller;
	private LeaderBoardScene(){
        DebugUtil.Assert(_instance == null, "Instance of the Class is forbidden.");
        
        _controller = new LeaderBoardController(this);
	}
	
	@Override
	public void onCreate() {

	}

	/**
	 * Declared as the framework's IController type, so callers need a cast to reach
	 * LeaderBoardController methods.
	 */
	@Override
	public IController getController() {
		return _controller;
	}
	
	public static final LeaderBoardScene getInstance(){
		return _instance;
	}
	@Override
	protected boolean onBack() {
		// Back is always reported handled, after an empty button name is passed to the controller.
		_controller.onClickButton("");
		return true;
	}
}
