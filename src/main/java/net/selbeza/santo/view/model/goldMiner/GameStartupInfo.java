/*
 * Level number plus an eagerly created configuration and previous result, so neither starts null.
 */
package net.selbeza.santo.view.model.goldMiner;

import net.selbeza.santo.data.json.LevelConfigure;

public class GameStartupInfo 
{
    public int gameLevel ;
    
    public LevelConfigure levelConfigure = new LevelConfigure();
    
    public GameResult beforeResult = new GameResult();
}
