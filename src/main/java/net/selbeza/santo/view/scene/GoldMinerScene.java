/*
 * Single gold-miner scene built at class load together with its controller; back presses go to
 * that controller and touch input is switched on at create.
 */
package net.selbeza.santo.view.scene;

import net.selbeza.santo.framework.gui.component.AbstractScene;
import net.selbeza.santo.framework.util.DebugUtil;
import net.selbeza.santo.logic.GoldMinerController;

public class GoldMinerScene extends AbstractScene
{

    private static final GoldMinerScene _instance = new GoldMinerScene();
    public final GoldMinerController _controller;

    private GoldMinerScene()
    {
        // The static field is still null while the class initializer runs this constructor, so
        // only that first construction passes the assert.
        DebugUtil.Assert(_instance == null, "Instance of the Class is forbidden.");

        _controller = new GoldMinerController(this);
    }
    
    @Override
    public boolean onBack()
    {
        return getController().onBack();
    }

    public GoldMinerController getController()
    {
        return _controller;
    }

    public static final GoldMinerScene getInstance()
    {
        return _instance;
    }

    @Override
    public void onCreate()
    {
        super.setTouchEnabled(true);
    }
}
