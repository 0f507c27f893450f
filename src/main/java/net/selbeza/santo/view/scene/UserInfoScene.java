/*
 * Single user-info scene built at class load with its controller; touch is enabled in the
 * constructor, and back removes the controller's view.
 */
package net.selbeza.santo.view.scene;

import net.selbeza.santo.framework.gui.component.AbstractScene;
import net.selbeza.santo.framework.util.DebugUtil;
import net.selbeza.santo.logic.UserInfoController;

public class UserInfoScene extends AbstractScene
{
    private static final UserInfoScene _instance = new UserInfoScene();
    private final UserInfoController _controller;

    private UserInfoScene()
    {
        DebugUtil.Assert(_instance == null, "Instance of the Class is forbidden.");

        _controller = new UserInfoController(this);
        this.setTouchEnabled(true);
    }

    public static final UserInfoScene getInstance()
    {
        return _instance;
    }

    public void onCreate()
    {
    }

    public UserInfoController getController()
    {
        return _controller;
    }
    
    @Override
    protected boolean onBack()
    {
        // LoginScene's switch-user back path calls this controller's addView after popping the
        // login scene.
        _controller.removeView();
        // Always reports the back press as handled.
        return true;
    }
}
