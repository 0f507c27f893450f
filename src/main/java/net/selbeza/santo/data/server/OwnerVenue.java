package net.selbeza.santo.data.server;

/**
 * Element type of UserLoginInfo.venues. It has the same fields as PublicVenue plus location.
 */
public class OwnerVenue 
{
    public int exp;             // 经验值
    public int icon;            // 图标ID
    public int id;              // 场景id
    public int location;        // 离登陆者的距离
    public String name;         // 场景的名称
    public String owner;        // 场景创建者的名称
    public String type;         // 场景的类型:public,private
}
