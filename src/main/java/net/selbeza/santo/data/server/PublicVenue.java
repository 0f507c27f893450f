package net.selbeza.santo.data.server;

/**
 * Same shape as OwnerVenue without the location field.
 */
public class PublicVenue 
{
    public int exp;             // 经验值
    public int icon;            // 图标ID
    public int id;              // 场景id
    public String name;         // 场景的名称
    public String owner;        // 场景创建者的名称
    public String type;         // 场景的类型:public,private
}
