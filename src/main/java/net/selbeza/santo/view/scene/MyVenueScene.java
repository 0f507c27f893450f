/*
 * Single venue-management scene built at class load with its controller; touch is enabled in the
 * constructor rather than onCreate, and back calls the inherited quit.
 */
package net.selbeza.santo.view.scene;

import net.selbeza.santo.framework.gui.component.AbstractScene;
import net.selbeza.santo.framework.util.DebugUtil;
import net.selbeza.santo.logic.MyVenueController;

public class MyVenueScene extends AbstractScene
{
    private static final MyVenueScene _instance = new MyVenueScene();
    private final MyVenueController _controller;

    private MyVenueScene()
    {
        DebugUtil.Assert(_instance == null, "Instance of the Class is forbidden.");

        _controller = new MyVenueController(this);
        setTouchEnabled(true);
    }

    public static final MyVenueScene getInstance()
    {
        return _instance;
    }

    /**
     * Nothing to do on create: touch was already enabled in the constructor.
     */
    public void onCreate()
    {
    }

    public MyVenueController getController()
    {
        return _controller;
    }

    protected boolean onBack()
    {
        // Back is reported handled once quit() returns.
        quit();
        return true;
    }

}
