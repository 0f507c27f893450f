package net.selbeza.santo.data.server;

/**
 * Plain holder for one player. No field is validated here.
 */
public class LocalUserInfo 
{
    public int id;                          // uid
    public String nickname;                 // 昵称
    public int avatar;                          // 头像ID
}
