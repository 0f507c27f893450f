package net.selbeza.santo.data.server;

/**
 * Plain rank entry. Score and order are stored as given, not computed here.
 */
public class UserRank 
{
    public int id;              // uid
    public String nickname;     // 昵称
    public int avatar;          // 头像ID
    public int score;           // 成绩
    public int order;			//序号
}
