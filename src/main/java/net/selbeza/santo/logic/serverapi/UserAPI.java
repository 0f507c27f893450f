/*
 * Account and sync calls: login, registration, and pushing mine results, item counts, area and
 * profile to the server, plus a version check. Login copies the server's user, item counts and
 * owned venues into local stores via BackPackManager, UserManager and BuildingManager. The calls
 * after guestRegister read that saved user for its id and token, so they expect a login first.
 * Results are ServerAPIStatusCode values, except guestRegister (a nickname or null) and
 * getLastVersion (a version number).
 */
package net.selbeza.santo.logic.serverapi;

import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import net.selbeza.santo.data.db.BackPack;
import net.selbeza.santo.data.db.Building;
import net.selbeza.santo.data.db.User;
import net.selbeza.santo.data.server.OwnerVenue;
import net.selbeza.santo.data.server.UserLoginInfo;
import net.selbeza.santo.framework.util.ResolveResource;
import net.selbeza.santo.logic.manager.BackPackManager;
import net.selbeza.santo.logic.manager.BuildingManager;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.logic.manager.GameDataManager;
import net.selbeza.santo.logic.manager.UserManager;
import net.selbeza.santo.logic.manager.VenueManager;
import net.selbeza.santo.view.model.PublicVenueData;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAPI extends AbstractHttpRequest {
	
	/**
	 * On ST_OK with data, stores the bag, then the user, then buildings. A bag or user storage
	 * failure returns ST_DB_ERROR at once and skips later steps. Data that cannot be parsed into
	 * UserLoginInfo yields ST_DEFAULT (0).
	 */
	public static int userLogin(String email, String password, String nickname){
		JSONObject jsonRet = HttpGet(HttpAddress.USER_LOGIN_URL,
				"email=" + URLEncoder.encode(email) + "&password=" + URLEncoder.encode(password) + "&nickname=" + URLEncoder.encode(nickname));
		int ret = getStatus(jsonRet);
		if (ret == ServerAPIStatusCode.ST_OK){
			JSONObject jsonData = getData(jsonRet);
			if (jsonData == null){
				ret = ServerAPIStatusCode.ST_RETURN_DATA_IS_NULL;
			}else{
				UserLoginInfo userInfo = ResolveResource.parserJsonObject(UserLoginInfo.class, jsonData);
				if (userInfo != null){
					User userDB = new User();
					userDB.id=userInfo.id;
					userDB.email = email;
					userDB.nickName = userInfo.nickname;
					userDB.avatar = userInfo.avatar;
					userDB.coin = userInfo.coin;
					userDB.cash = userInfo.cash;
					userDB.experience = userInfo.exp;
					userDB.stamina = userInfo.stamina;
					userDB.token = userInfo.token;
					userDB.area = userInfo.area;
					userDB.outTime = 0l;
					
					// every two characters hold the count of one item, item ids start at 1
					String items = userInfo.item;
					ArrayList<BackPack> bag = new ArrayList<BackPack>();
					// Expects an even-length string of digit pairs. Example: "0312" gives item 1
					// with count 3 and item 2 with count 12.
					for (int i  = 0, sz = items.length();i<sz;i+=2){
						String strCount = items.substring(i, i + 2);
						BackPack item = new BackPack();
						item.id = i / 2 + 1;
						item.count = Integer.valueOf(strCount);
						bag.add(item);
					}
					if (BackPackManager.getInstance().addItemList(bag) == -1)
						return ServerAPIStatusCode.ST_DB_ERROR;
					
					if (UserManager.getInstance().saveUser(userDB) == -1){
						return ServerAPIStatusCode.ST_DB_ERROR;
					}
										
					ArrayList<Building> arrayBuilding = new ArrayList<Building>();
					// Each owned venue in the response becomes a local Building record.
					for (OwnerVenue ownerVenue : userInfo.venues){
						Building building = new Building();
						building.experience = ownerVenue.exp;
						building.iconIndex = ownerVenue.icon;
						building.id = ownerVenue.id;
						building.location = ownerVenue.location;
						building.name = ownerVenue.name;
						building.typeName = ownerVenue.type;
						arrayBuilding.add(building);
					}
					
					// Unlike the earlier steps, a failure here is only stored in ret, but nothing
					// follows, so the result is the same.
					if (BuildingManager.getInstance().addBuildingList(arrayBuilding) == -1)
						ret = ServerAPIStatusCode.ST_DB_ERROR;
				}else
					ret = ServerAPIStatusCode.ST_DEFAULT;
			}			
		}
		return ret;
	}
	
	/**
	 * Only the mapped status is returned; nothing is stored locally. userId is sent as the uid
	 * parameter.
	 */
	public static int userRegister(String email, String password, String nickName, int avatar, int userId){
		JSONObject jsonRet = HttpGet(HttpAddress.USER_REGISTE_URL,
				"email=" + URLEncoder.encode(email) + "&password=" + URLEncoder.encode(password) + 
				"&nickname=" + URLEncoder.encode(nickName) + 
				"&avatar=" + avatar + "&uid=" + userId);
		Log.w("aaaaa", HttpAddress.USER_REGISTE_URL + "email=" + email + "&password=***" + 
				"&nickname=" + nickName + "&avatar=" + avatar + "&uid=" + userId);
		return getStatus(jsonRet);
	}
	
	public static String guestRegister(){
		// Sends no parameters. On ST_OK the nickname is read from "data"; optString gives an empty
		// string if the field is absent.
		JSONObject jsonRet = HttpGet(HttpAddress.GUEST_REGISTE_URL, "");
		if (getStatus(jsonRet) == ServerAPIStatusCode.ST_OK)
			return getData(jsonRet).optString("nickname");
		else
			return null;
	}
	
	/**
	 * Reports a mine score with the user's current coin, experience and stamina, then stores the
	 * venue owner the server returns. When the returned id equals the user's, the venue is looked
	 * up in GameDataManager and added as a new Building if none exists locally.
	 */
	public static int userMinesync(int score, int venueId){
		User user = UserManager.getInstance().getUser();
		JSONObject jsonRet = HttpGet(HttpAddress.USER_MINESYNC_URL,
				"uid=" + user.id + "&token=" + user.token +
				"&coin=" + user.coin + "&exp=" + user.experience +
				"&stamina=" + user.stamina + "&score=" + score +
				"&vid=" + venueId);
		Log.w("userMinesync", HttpAddress.USER_MINESYNC_URL + "uid=" + user.id + "&token=***" +
				"&coin=" + user.coin + "&exp=" + user.experience +
				"&stamina=" + user.stamina + "&score=" + score +
				"&vid=" + venueId);
		int ret = getStatus(jsonRet);
		if (ret == ServerAPIStatusCode.ST_OK){
			JSONObject jsonData = getData(jsonRet);
			if (jsonData == null){
				ret = ServerAPIStatusCode.ST_RETURN_DATA_IS_NULL;
			}else{
				try {
					// getString and getInt throw on a missing "owner" or "id", giving
					// ST_JSON_ERROR. The owner is stored before "id" is read, so that update may
					// already be saved when this happens.
					if (VenueManager.getInstance().updataOwner(venueId, jsonData.getString("owner")) == -1)
						ret = ServerAPIStatusCode.ST_DB_ERROR;
					else{
						// the current user now owns the venue: add it to the local buildings if missing
						if (jsonData.getInt("id") == user.id){
							PublicVenueData venue = GameDataManager.getInstance().findVenueByID(String.valueOf(venueId));
							if (venue != null){
								Building building = BuildingManager.getInstance().findBuildingById(venueId);
								if (building == null){
									Building building1 = new Building(Integer.valueOf(venue.venueId), venue.name,
											venue.type, venue.picIndex, venue.level, 0);
									BuildingManager.getInstance().addBuilding(building1);
								}
							}							
						}
						ret = ServerAPIStatusCode.ST_OK;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ret = ServerAPIStatusCode.ST_JSON_ERROR;
				}
			}
		}		
		return ret;
	}
	
	/**
	 * Builds the fixed-width item string that userLogin decodes: one two-digit pair per item id
	 * from 1 to the configured item count, with "00" for items not in the bag. Example: 3 items
	 * and a bag of {1: 5, 3: 150} give "050099".
	 */
	public static int userItemsync(){
		User user = UserManager.getInstance().getUser();
		ArrayList<BackPack> bag = BackPackManager.getInstance().getAllItems();
		// If ids repeat, the last count put into the map wins.
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		for (BackPack item : bag){
			map.put(item.id, item.count);
		}
		// each item count is sent as two digits, capped at 99
		int itemCount = GameConfigureMgr.getInstance().getItemNum();
		StringBuffer buff = new StringBuffer();
		for (int i=1; i<=itemCount; i++){
			if(map.get(i) == null){
				buff.append("00");
			}else{
				int num = map.get(i);
				if(num < 10){
					buff.append("0" + String.valueOf(num));
				}else if (num >= 10 && num < 100){
					buff.append(String.valueOf(num));
				}else if (num >= 100){
					buff.append("99");
				}
			}
		}
		
		JSONObject jsonRet = HttpGet(HttpAddress.USER_ITEMSYNC_URL,
				"uid=" + user.id + "&token=" + user.token +
				"&item=" + buff.toString());
		// Only the status is returned; any data in the response is ignored.
		return getStatus(jsonRet);
	}
	
	public static int userAreaSync(){
		User user = UserManager.getInstance().getUser();
		JSONObject jsonRet = HttpGet(HttpAddress.USER_USERAREASYNC_URL,
				"uid=" + user.id + "&token=" + user.token +
				"&area=" + URLEncoder.encode(user.area));
		return getStatus(jsonRet);
	}
	
	/**
	 * The local user changes only after the server accepts the update. A failed request leaves
	 * local data as it was. A failed save yields ST_DB_ERROR even though the server already holds
	 * the new values.
	 */
	public static int userInfoUpdate(String nickName, int avatar){
		User user = UserManager.getInstance().getUser();
		JSONObject jsonRet = HttpGet(HttpAddress.USER_INFOUPDTE_URL,
				"uid=" + user.id + "&nickname=" + URLEncoder.encode(String.valueOf(nickName)) + "&avatar=" + avatar);
		Log.w("USerInfoUpdate", HttpAddress.USER_INFOUPDTE_URL + "uid=" + user.id + "&nickname=" + nickName + "&avatar=" + avatar);
		int ret = getStatus(jsonRet);
		if (ret == ServerAPIStatusCode.ST_OK){
			user.nickName = nickName;
			user.avatar = avatar;
			if (UserManager.getInstance().saveUser(user) == -1)
				ret = ServerAPIStatusCode.ST_DB_ERROR;
			else
				ret = ServerAPIStatusCode.ST_OK;
		}
		return ret;
	}
	
	/**
	 * Returns 0 without a request when no user is saved. Otherwise sends client version 2 and
	 * returns the server's "version" on ST_OK, or 2 on any other status. optInt gives 0 if the
	 * field is absent.
	 */
	public static int getLastVersion(){
		User user = UserManager.getInstance().getUser();
		int version = 2;
		if (user == null){
			version = 0;
		}else{
			JSONObject jsonRet = HttpGet(HttpAddress.LAST_VERSION_URL, 
					"uid=" + user.id + "&ver=" + version);
			if (getStatus(jsonRet) == ServerAPIStatusCode.ST_OK)
				version = getData(jsonRet).optInt("version");
		}		
		return version;
	}
	
}
