/*
 * User row type on AbstractTable with public account and progress fields, an empty constructor,
 * and a constructor that fills most of them.
 */
package net.selbeza.santo.data.db;

import net.selbeza.santo.framework.db.AbstractTable;

public class User extends AbstractTable {
	public int id;
	public String email;
	public String token;
	public String nickName;
	public int avatar;
	public int coin;
	public int cash;
	public int experience;
	public int stamina;
	public long outTime;
	public String area;
	
	/**
	 * Sets nine fields; token and area are not parameters, so they stay null until assigned
	 * directly.
	 */
	public User (int id, String email, String nickName, int avatar, int coin, int cash, int experience, int stamina, long outTime) {
		this.id = id;
		this.email = email;
		this.nickName = nickName;
		this.avatar = avatar;
		this.coin = coin;
		this.cash = cash;
		this.experience = experience;
		this.stamina = stamina;
		this.outTime = outTime;
	}
	
	public User() {
		
	}
}
