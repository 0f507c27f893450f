/*
 * Single loading scene built at class load with its controller; it does nothing on create, and
 * back asks for exit confirmation.
 */
package net.selbeza.santo.view.scene;

import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.component.AbstractScene;
import net.selbeza.santo.framework.util.DebugUtil;
import net.selbeza.santo.logic.LoadingController;

public class LoadingScene extends AbstractScene
{
    private static final LoadingScene _instance = new LoadingScene();
    /**
     * Public as well as returned by getController, so callers can reach the controller either way.
     */
    public final LoadingController _controller;

    private LoadingScene()
    {
        DebugUtil.Assert(_instance == null, "Instance of the Class is forbidden.");

        _controller = new LoadingController(this);
    }

    public static final LoadingScene getInstance()
    {
        return _instance;
    }

    @Override
    public void onCreate()
    {
    }

    /**
     * Returning true marks the back press as handled here.
     */
    public boolean onBack()
    {
        ViewModule.getInstance().showExitConfirm();
        return true;
    }

    public LoadingController getController()
    {
        return _controller;
    }
}
