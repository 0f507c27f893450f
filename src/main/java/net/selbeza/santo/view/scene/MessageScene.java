/*
 * Single message scene built at class load with its controller; back passes an empty button name
 * to the controller and is always reported handled.
 */
package net.selbeza.santo.view.scene;

import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.gui.component.AbstractScene;
import net.selbeza.santo.framework.util.DebugUtil;
import net.selbeza.santo.logic.MessageController;

public class MessageScene extends AbstractScene {

	private static final MessageScene _instance = new MessageScene();
	private final MessageController _controller;
	private MessageScene(){
        DebugUtil.Assert(_instance == null, "Instance of the Class is forbidden.");
        
        _controller = new MessageController(this);
	}
	
	@Override
	public void onCreate() {

	}

	/**
	 * Declared as the framework's IController type, so callers need a cast to reach
	 * MessageController methods.
	 */
	@Override
	public IController getController() {
		return _controller;
	}
	
	public static final MessageScene getInstance(){
        return _instance;
	}
	
	@Override
	protected boolean onBack() {
		_controller.onClickButton("");
		return true;
	}
}
