/*
 * Single main scene built at class load with its controller; the constructor logs a warning when
 * it runs, and back asks for exit confirmation.
 */
package net.selbeza.santo.view.scene;

import android.util.Log;

import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.component.AbstractScene;
import net.selbeza.santo.framework.util.DebugUtil;
import net.selbeza.santo.logic.MainController;

public class MainScene extends AbstractScene {

	private static final MainScene _instance = new MainScene();
	private final MainController _controller;
	private MainScene(){
        // The assert passes only while the static field is still null, that is, during the class
        // initializer's own construction.
        DebugUtil.Assert(_instance == null, "Instance of the Class is forbidden.");
        
        _controller = new MainController(this);
        Log.w("MainScene", "NewNewMainSceneMainScene");
	}
	
	public static final MainScene getInstance(){
		return _instance;
	}
	@Override
	public void onCreate() {

	}
	@Override
	protected boolean onBack()
	{
		ViewModule.getInstance().showExitConfirm();
		return true;
	}
	public MainController getController() {
		return _controller;
	}
}
