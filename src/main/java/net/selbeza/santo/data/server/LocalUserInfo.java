/*
 * Plain data holder for one user's uid, nickname and avatar ID.
 */
package net.selbeza.santo.data.server;

public class LocalUserInfo 
{
    public int id;                          // uid
    public String nickname;                 // 昵称
    public int avatar;                          // 头像ID
}
