/*
 * Plain data holder for one venue message: author uid, nickname, avatar, text and time.
 */
package net.selbeza.santo.data.server;

public class VenueMessage 
{
    public int uid;             // 该条留言的用户id
    public String note;         // 留言内容
    public long time;           // 该条留言的时间
    public int avatar;          // 发留言的头像ID
    public String nickname;     // 发留言的昵称
}
