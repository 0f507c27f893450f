/*
 * Outcome of one game; itemNames stays null until a caller assigns a list.
 */
package net.selbeza.santo.view.model.goldMiner;

import java.util.List;

public class GameResult  {

	public int score ;
	public int exp ;
	public List<String> itemNames ;
	public int currentLevelScore;
}
