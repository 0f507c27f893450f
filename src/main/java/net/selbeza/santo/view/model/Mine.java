/*
 * Public-field record for one mine: name, resource, coin value, experience and type.
 */
package net.selbeza.santo.view.model;

public class Mine {

	public String name;
	public int resource;		//类型中的矿
	public int coin;			//矿的价值
	public int experience;		//带来的经验值
	public int type;			
	
}
