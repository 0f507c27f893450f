package net.selbeza.santo.view.model;

public class Prop {
	
	public String name;
	public String decription;		//道具描述
	public int resource;
	public int coinScale;
	public int addTime;			//增加时间
	public int speed;				//移动速度
	public boolean isMagnet;			//磁铁
	public int type;				//道具类型
	public int useTime; 				//使用的次数
}
