/*
 * Single letter scene built at class load with its controller; back first collapses the
 * controller's message layer if it is up, and only otherwise goes to the button handler.
 */
package net.selbeza.santo.view.scene;

import net.selbeza.santo.framework.gui.component.AbstractScene;
import net.selbeza.santo.framework.util.DebugUtil;
import net.selbeza.santo.logic.LetterController;

public class LetterScene extends AbstractScene
{
    private static final LetterScene _instance = new LetterScene();
    private final LetterController _controller;

    private LetterScene()
    {
        DebugUtil.Assert(_instance == null, "Instance of the Class is forbidden.");

        _controller = new LetterController(this);
    }

    @Override
    public void onCreate()
    {
        this.setTouchEnabled(true);
    }

    public LetterController getController()
    {
        return _controller;
    }

    public static final LetterScene getInstance()
    {
        return _instance;
    }
    
    @Override
    protected boolean onBack()
    {
    	
    	// Two-step back: a raised message layer is lowered and the scene stays; the next back
    	// press reaches onClickButton.
    	if(_controller.messageLayer.getController().isUp){
    		_controller.messageLayer.getController().downAction();
    		
    	}
    	else{
    	_controller.onClickButton("");
    	}
        return true;
    }
}
