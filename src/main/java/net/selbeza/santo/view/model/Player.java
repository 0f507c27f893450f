/*
 * Mutable profile of one player, from id, avatar and nickname through level, currencies, email and
 * an out time.
 */
package net.selbeza.santo.view.model;

public class Player{
	public int id;
	public int avatar;
	public String nickName;
	public int level;
	public int experience;
	public int strength;
	public int stamina;
	public String email;
	public int coin;
	public int cash;
	public long outTime;
	
}
