package net.selbeza.santo.data.server;

public class LettersReceive {
	public String note;        		// 私信的内容
	public int sender;				// 发送者uid
	public String nickname;			// 发送者的昵称
	public int avatar;				// 发送者的头像ID
	public long sendtime;			// 私信的发送时间
	public int status;				// 私信的状态 0：已读 1：未读
}
