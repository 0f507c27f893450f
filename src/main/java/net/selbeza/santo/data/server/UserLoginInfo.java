package net.selbeza.santo.data.server;

import java.util.ArrayList;

public class UserLoginInfo 
{
    public String area;                  	// 所在街区的id
    public int avatar;                   	// 头像ID
    public int coin;                         // 账户信息 金币
    public int exp;							// 账户信息 经验值
    public int cash;                         // 账户信息 钞票
    /**
     * Kept as raw JSON text and not parsed here, so callers must parse it.
     */
    public String item;                  	// 道具[{"name":"gift", "num":1}]
    public String nickname;                 // 昵称
    public int id;								// uid
    public int stamina;						// 体力
    public ArrayList<OwnerVenue> venues;                // 管理场景列表[{"id":"", "name":"", "icon":,"type":"","exp":,"location":}]
    public String token;					// 令牌	
}
