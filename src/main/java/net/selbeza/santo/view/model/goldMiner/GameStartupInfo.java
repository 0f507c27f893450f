package net.selbeza.santo.view.model.goldMiner;

import net.selbeza.santo.data.json.LevelConfigure;

public class GameStartupInfo 
{
    public int gameLevel ;
    
    /**
     * Both objects are created up front, so they are non-null right after construction.
     */
    public LevelConfigure levelConfigure = new LevelConfigure();
    
    public GameResult beforeResult = new GameResult();
}
