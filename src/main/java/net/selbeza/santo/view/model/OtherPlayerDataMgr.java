/*
 * Builds a fixed in-memory table of eight other players in the constructor and serves lookups by
 * id and a count; nothing reloads it afterward.
 */
package net.selbeza.santo.view.model;

import java.util.HashMap;

public class OtherPlayerDataMgr {

	
	/**
	 * Keyed by Player.id; because the map is public, callers can add or remove entries, which
	 * changes what size() and lookups return.
	 */
	public HashMap<Integer, Player> _otherPlayerDatas = new HashMap<Integer, Player>();
	
	/**
	 * Each block reuses the tempPlayer variable but creates a new Player, so the eight values stay
	 * distinct; ids 1 and 7 share nickname and avatar yet remain separate keys.
	 */
	public OtherPlayerDataMgr(){
		Player tempPlayer = new Player();
		tempPlayer.id = 1;
		tempPlayer.avatar = 1;
		tempPlayer.nickName = "海瑞";
		
		_otherPlayerDatas.put(tempPlayer.id, tempPlayer);
		
		tempPlayer = new Player();
		tempPlayer.id = 2;
		tempPlayer.avatar = 2;
		tempPlayer.nickName = "小丸子";
		
		_otherPlayerDatas.put(tempPlayer.id, tempPlayer);
		
		tempPlayer = new Player();
		tempPlayer.id = 3;
		tempPlayer.avatar = 3;
		tempPlayer.nickName = "阿明";
		
		_otherPlayerDatas.put(tempPlayer.id, tempPlayer);
		
		tempPlayer = new Player();
		tempPlayer.id = 4;
		tempPlayer.avatar = 3;
		tempPlayer.nickName = "林悦";

		_otherPlayerDatas.put(tempPlayer.id, tempPlayer);
		
		tempPlayer = new Player();
		tempPlayer.id = 5;
		tempPlayer.avatar = 4;
		tempPlayer.nickName = "马超";
		
		_otherPlayerDatas.put(tempPlayer.id, tempPlayer);
		
		tempPlayer = new Player();
		tempPlayer.id = 6;
		tempPlayer.avatar = 2;
		tempPlayer.nickName = "苏晴";
		
		_otherPlayerDatas.put(tempPlayer.id, tempPlayer);
		
		tempPlayer = new Player();
		tempPlayer.id = 7;
		tempPlayer.avatar = 1;
		tempPlayer.nickName = "海瑞";
		
		_otherPlayerDatas.put(tempPlayer.id, tempPlayer);
		
		tempPlayer = new Player();
		tempPlayer.id = 8;
		tempPlayer.avatar = 3;
		tempPlayer.nickName = "王建国";
		
		_otherPlayerDatas.put(tempPlayer.id, tempPlayer);
	}
	
	/**
	 * The argument is a map key, not a position: ids run 1 to 8, so getOtherPlayerDatas(0) returns
	 * null.
	 */
	public Player getOtherPlayerDatas(int index){
		return _otherPlayerDatas.get(index);
	}
	
	public int size(){
		return _otherPlayerDatas.size();
	}
}
