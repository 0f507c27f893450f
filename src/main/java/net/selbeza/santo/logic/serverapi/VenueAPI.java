/*
 * Static client for the game server's venue queries. Each request method reads the current user
 * from UserManager, sends an HTTP GET through the inherited HttpGet, and returns a
 * ServerAPIStatusCode value. Results go into lists the caller passes in, into the shared
 * venueList, or into BuildingManager. Both venue searches send the same request and check
 * venueList by name, so clearVenues and earlier searches change what later searches report. A
 * non-OK status from the server is returned unchanged by every request method.
 */
package net.selbeza.santo.logic.serverapi;

import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.selbeza.santo.data.db.Building;
import net.selbeza.santo.data.db.User;
import net.selbeza.santo.data.server.LocalUserInfo;
import net.selbeza.santo.data.server.LocalVenueInfo;
import net.selbeza.santo.data.server.MyVenueInfo;
import net.selbeza.santo.data.server.UserRank;
import net.selbeza.santo.framework.util.ResolveResource;
import net.selbeza.santo.logic.manager.BuildingManager;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.logic.manager.UserManager;
import net.selbeza.santo.view.model.PublicVenueData;

import org.json.JSONException;
import org.json.JSONObject;

public class VenueAPI extends AbstractHttpRequest {

	/**
	 * Shared by all callers for the life of the process; venueInfoSearch adds a venue only when no
	 * entry with the same name is already present, and only clearVenues empties it.
	 */
	private static List<PublicVenueData> venueList = new ArrayList<PublicVenueData>();

	/**
	 * 向Server請求商家資訊，若商家尚未在列表中則加入列表
	 * 
	 * @param name
	 *            ->商家名稱
	 * @param type
	 *            ->商家類別
	 * @param reference
	 *            ->商家的Reference
	 * @return Server回應的狀態碼
	 */
	public static int venueInfoSearch(String name, String type, String reference, List<LocalUserInfo> userinfolist) {
		User user = UserManager.getInstance().getUser();
		// Only the name is URL-encoded; type and reference are appended as given.
		String paramString = "uid=" + user.id + "&token=" + user.token + "&name=" + URLEncoder.encode(name) + "&type="
				+ type + "&ref=" + reference;
		JSONObject jsonRet = HttpGet("http://game.example:30021/demo/localvenuesearch.action?",
				paramString);
		// The logged URL repeats the request but leaves out the token.
		Log.w("venueInfoSearch", "http://game.example:30021/demo/localvenuesearch.action?uid=" + user.id + "&name="
				+ URLEncoder.encode(name) + "&type=" + type + "&ref=" + reference);
		int status = getStatus(jsonRet);
		if (status == ServerAPIStatusCode.ST_OK) {
			JSONObject jsonData = getData(jsonRet);
			// no data
			if (jsonData == null) {
				return ServerAPIStatusCode.ST_RETURN_DATA_IS_NULL;
			} else {

				LocalVenueInfo localVenueInfo = ResolveResource.parserJsonObject(LocalVenueInfo.class, jsonData);
				/**
				 * 假設 ，舊的商家名稱與新的商家名稱比對不同，則更新
				 */
				if (!isHaveVenueByName(localVenueInfo.name)) {
					// Reached only for a name not yet in venueList: the level is derived from exp
					// by GameConfigureMgr, and the players are appended to the caller's list,
					// which is not cleared first.
					PublicVenueData data = new PublicVenueData();
					data.venueId = String.valueOf(localVenueInfo.id);
					data.type = localVenueInfo.type;
					data.name = localVenueInfo.name;
					data.picIndex = localVenueInfo.icon;
					data.owner = localVenueInfo.owner;
					data.level = GameConfigureMgr.getInstance().getVenueLevel(localVenueInfo.exp);
					venueList.add(data);
					userinfolist.addAll(localVenueInfo.players);
					status = ServerAPIStatusCode.ST_OK;
				} else {
					
					// A name already in venueList yields 0 rather than ST_OK, and neither
					// venueList nor the caller's list is touched.
					status = 0;
				}
				return status;
			}
		} else {
			
			return status;
		}
	}
	
	/**
	 * 向Server取得商家的玩家資訊，不加入商家列表
	 */
	public static int publicVenueInfoSearch(String name, String type, String reference, List<LocalUserInfo> userinfolist) {
		User user = UserManager.getInstance().getUser();
		String paramString = "uid=" + user.id + "&token=" + user.token + "&name=" + URLEncoder.encode(name) + "&type="
				+ type + "&ref=" + reference;
		JSONObject jsonRet = HttpGet("http://game.example:30021/demo/localvenuesearch.action?",
				paramString);		
		Log.w("venueInfoSearch", "http://game.example:30021/demo/localvenuesearch.action?uid=" + user.id + "&name="
				+ URLEncoder.encode(name) + "&type=" + type + "&ref=" + reference);
		int status = getStatus(jsonRet);
		if (status == ServerAPIStatusCode.ST_OK) {
			JSONObject jsonData = getData(jsonRet);
			// no data
			if (jsonData == null) {
				return ServerAPIStatusCode.ST_RETURN_DATA_IS_NULL;
			} else {

				LocalVenueInfo localVenueInfo = ResolveResource.parserJsonObject(LocalVenueInfo.class, jsonData);
				/**
				 * 假設 ，舊的商家名稱與新的商家名稱比對不同，則更新
				 */
				if (!isHaveVenueByName(localVenueInfo.name)) {
					// Unlike venueInfoSearch, venueList is never changed here, yet a name already
					// in it still yields 0 and adds no players.
					userinfolist.addAll(localVenueInfo.players);
					status = ServerAPIStatusCode.ST_OK;
				} else {

					status = 0;
				}
				return status;
			}
		} else {
			return status;
		}
	}

	/**
	 * Hands out the shared list itself, so changes made through it affect isHaveVenueByName and
	 * later searches.
	 */
	public static List<PublicVenueData> getVenues() {
		return venueList;
	}

	/**
	 * Linear scan on name only; ids and types are ignored, so two venues that share a name count
	 * as one.
	 */
	public static boolean isHaveVenueByName(String name) {
		for (PublicVenueData data : venueList) {
			if (data.name.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Afterwards, both searches stop returning 0 for names seen earlier.
	 */
	public static void clearVenues() {
		venueList.clear();
	}
	
	
	/**
	 * 取得商家的ＲＡＮＫ資料
	 */
	public static int venueRankSearch(int id, ArrayList<UserRank> userRank){
		User user = UserManager.getInstance().getUser();
		// Ranks parsed from the reply's data array are appended to the caller's list; org.json
		// throws JSONException when that array is missing, which becomes ST_JSON_ERROR.
		JSONObject jsonRet = HttpGet("http://game.example:30021/demo/venueranksearch.query?", "uid="
				+ user.id + "&token=" + user.token + "&vid=" + id);
		Log.w("VenueAPIVenueRankSearch", "http://game.example:30021/demo/venueranksearch.query?uid=" + user.id
				+ "&vid=" + id);
		int status = getStatus(jsonRet);
		if(status == ServerAPIStatusCode.ST_OK){
			try {				
				userRank.addAll(ResolveResource.parserJsonArray2ArrayList(UserRank.class, jsonRet.getJSONArray("data")));
				status = ServerAPIStatusCode.ST_OK;
			} catch (JSONException e) {
				e.printStackTrace();
				status = ServerAPIStatusCode.ST_JSON_ERROR;
			}
		}
		
		return status;
	}
	
	
	/**
	 * 透過帳號取得遊戲之中所以擁有的商家
	 */
	public static int MyVenueInfoSearch(){
		User user = UserManager.getInstance().getUser();
		String paramString = "uid=" + user.id;
		JSONObject jsonRet = HttpGet("http://game.example:30021/demo/venueinfosearch.query?",
				paramString);
		int status = getStatus(jsonRet);
		if(status == ServerAPIStatusCode.ST_OK){
			try {
				ArrayList<MyVenueInfo> venuelist = ResolveResource.parserJsonArray2ArrayList(MyVenueInfo.class,
						jsonRet.getJSONArray("data"));
				Iterator<MyVenueInfo> iter = venuelist.iterator();
				ArrayList<Building> buildinglist = new ArrayList<Building>();
				while(iter.hasNext()){
					// Fields are copied one to one, renamed where needed: exp to experience, icon
					// to iconIndex, type to typeName.
					Building bd = new Building();	
					MyVenueInfo mv = iter.next();
					bd.experience = mv.exp;
					bd.iconIndex = mv.icon;
					bd.id = mv.id;
					bd.location = mv.location;
					bd.name = mv.name;
					bd.typeName = mv.type;
					buildinglist.add(bd);
				}
				// All buildings are stored in one call; -1 becomes ST_DB_ERROR and any other value
				// ST_OK, so callers get the buildings only through BuildingManager.
				long ret  = BuildingManager.getInstance().addBuildingList(buildinglist);
				if(ret == -1){
					status = ServerAPIStatusCode.ST_DB_ERROR;
				}else{
					status = ServerAPIStatusCode.ST_OK;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				status = ServerAPIStatusCode.ST_JSON_ERROR;				
			}			
			return status;
		}
		else{
			
			return status;
		}
		
	}

}
