/*
 * Plain data holder for one venue: its id, name, type, icon and experience, plus its distance from
 * the logged-in user.
 */
package net.selbeza.santo.data.server;

public class MyVenueInfo 
{
    public int exp;                      // 经验值
    public int icon;                     // 图标ID
    public int id;                       // 场景id
    public int location;                 // 离登陆者的距离
    public String name;                  // 场景的名称
    public String type;                  // 场景类型
}
