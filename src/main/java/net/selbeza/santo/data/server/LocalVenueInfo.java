/*
 * Plain data holder for a venue: its id, name, type, icon, expansion experience and creator
 * nickname, plus the list of occupying players as LocalUserInfo.
 */
package net.selbeza.santo.data.server;

import java.util.ArrayList;

public class LocalVenueInfo 
{
    public int id;                          // 场景id
    public ArrayList<LocalUserInfo> players;// 已占据者的数据
    public String name;                     // 场景的名称
    public String type;                     // 场景的类型:public,private
    public int icon;                        // 场景的图标ID(注：注册时可能不需要)
    public int exp;                         // 场景扩容的经验值(注：注册时可能不需要)
    public String owner;                    // 场景的创建者的昵称
}
