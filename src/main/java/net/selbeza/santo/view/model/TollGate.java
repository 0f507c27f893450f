package net.selbeza.santo.view.model;

/**
 * Stage limits: time, grade and needCoin, all whole numbers.
 */
public class TollGate {

	public int time;
	public int grade;
	public int needCoin;
}
