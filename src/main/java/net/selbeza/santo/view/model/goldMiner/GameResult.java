package net.selbeza.santo.view.model.goldMiner;

import java.util.List;

public class GameResult  {

	public int score ;
	public int exp ;
	/**
	 * Starts null; check it before reading item names.
	 */
	public List<String> itemNames ;
	public int currentLevelScore;
}
