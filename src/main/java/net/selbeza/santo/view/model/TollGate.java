/*
 * Public-field level requirement record: a time, a grade and the coins needed.
 */
package net.selbeza.santo.view.model;

public class TollGate {

	public int time;
	public int grade;
	public int needCoin;
}
