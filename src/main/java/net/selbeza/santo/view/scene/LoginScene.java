/*
 * Single login scene built at class load with its controller; the back key takes one of two paths
 * chosen by the logic module's switch-user flag: return to the user-info scene, or the exit
 * confirmation.
 */
package net.selbeza.santo.view.scene;

import com.wiyun.engine.nodes.Director;

import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.LogicModule;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.component.AbstractScene;
import net.selbeza.santo.framework.util.DebugUtil;
import net.selbeza.santo.logic.LoginController;

public class LoginScene extends AbstractScene
{
    private static final LoginScene _instance = new LoginScene();
    public final LoginController _controller;

    private LoginScene()
    {
        DebugUtil.Assert(_instance == null, "Instance of the Class is forbidden.");

        _controller = new LoginController(this);
    }

    public static final LoginScene getInstance()
    {
        return _instance;
    }

    @Override
    public void onCreate()
    {
    }

    @Override
    public IController getController()
    {
        return _controller;
    }

    @Override
    public boolean onBack()
    {
        // When switching users, the login view is removed and this scene popped from the director
        // before the user-info controller re-adds its view.
        if (LogicModule.getInstance().isSwitchUser)
        {
            _controller.removeView();
            Director.getInstance().popScene();
            UserInfoScene.getInstance().getController().addView();
        }
        else
        {
            // Otherwise the controller first gets an empty button name, then the exit confirmation
            // is shown.
            _controller.onClickButton("");
            ViewModule.getInstance().showExitConfirm();
        }
        return true;
    }

}
