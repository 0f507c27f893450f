/*
 * Finds the player's position and builds the list of public venues shown around it. initLocation
 * registers a network-location listener whose fixes pass through isBetterLocation into the
 * volatile loc, while a background thread stops updates and raises _isReady after a time limit;
 * callers poll isReady before calling queryPOI. queryPOI reads loc to search nearby points of
 * interest, pushes stored venue scores and owners to the server, gathers the players of each venue
 * into userList deduplicated by id, and appends server-returned venues to _publicVenueDataes. When
 * the search returns nothing, fillPublicVenue and fillRemainVenue fill the list from stored venues
 * instead.
 */
package net.selbeza.santo.logic.manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.mapabc.mapapi.GeoPoint;
import com.mapabc.mapapi.PoiItem;
import com.mapabc.mapapi.PoiPagedResult;
import com.mapabc.mapapi.PoiSearch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.selbeza.santo.data.db.Venue;
import net.selbeza.santo.data.server.LocalUserInfo;
import net.selbeza.santo.framework.LogicModule;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.logic.serverapi.ServerAPIStatusCode;
import net.selbeza.santo.logic.serverapi.UserAPI;
import net.selbeza.santo.logic.serverapi.VenueAPI;
import net.selbeza.santo.view.model.PublicVenueData;

public class GameDataManager
{
	/**
	 * Milliseconds after which the watcher stops even if no fix has arrived.
	 */
	private static final int CONNECT_LOCATION_TIMEOUT 	= 30000;
	/**
	 * Minimum milliseconds the watcher keeps listening once a fix exists, so later fixes can still
	 * replace a rough first one.
	 */
	private static final int CONNECT_LOCATION_LIMIT 	= 10000;

	private ArrayList<PublicVenueData> _publicVenueDataes = new ArrayList<PublicVenueData>();
	/**
	 * Written from the listener callback and read by the watcher thread and queryPOI, hence
	 * volatile.
	 */
	private volatile Location loc;

	private LocationListener _locListener;

	/**
	 * getPoiList appends to this field rather than to a fresh list, so queryPOI resets or clears
	 * it before each search.
	 */
	private List<PoiItem> poiList;

	private volatile boolean _isReady = false;

	/**
	 * Stored venues not yet picked by fillPublicVenue; fillRemainVenue adds exactly these.
	 */
	private ArrayList<Venue> _inlineVenues;

	/**
	 * Rebuilt by queryPOI; isContains scans it, so it must be set before any player is added.
	 */
	public ArrayList<LocalUserInfo> userList;

	private static final GameDataManager _instance = new GameDataManager();

	private GameDataManager()
	{
	}

	/**
	 * Restarts location gathering: clears loc and readiness, listens to the network provider only,
	 * and leaves _isReady false until the watcher thread finishes.
	 */
	public void initLocation() {
		loc = null;
		_isReady = false;
		final LocationManager locMan = (LocationManager)ViewModule.getInstance().getActivity().getSystemService(Context.LOCATION_SERVICE);
		_locListener = new LocationListener(){

			@Override
			public void onLocationChanged(Location location) {
				updateLocation(location);
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}};

		// requestLocationUpdates without a Looper argument delivers callbacks on the calling
		// thread's Looper, so it is issued from the UI thread. If the network provider is off, no
		// listener is registered and loc stays null.
		ViewModule.getInstance().getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (locMan.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
				{
					locMan.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, _locListener);
				} 
			}
		});
		// Polls once a second: a fix at 3 s ends the loop at the first check past 10 s, about 11 s
		// in; with no fix it ends past 30 s and readiness is raised with loc still null.
		new Thread(new Runnable(){

			@Override
			public void run()
			{
				long currentTime = System.currentTimeMillis();
				while(true)
				{
					long nowTime = System.currentTimeMillis();
					if ((loc != null && nowTime - currentTime > CONNECT_LOCATION_LIMIT) || (nowTime - currentTime > CONNECT_LOCATION_TIMEOUT))
					{
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Updates stop before _isReady is set, so loc no longer changes once callers see
				// readiness.
				locMan.removeUpdates(_locListener);
				_isReady = true;
			}}).start();
	}

	public boolean isReady()
	{
		return _isReady;
	}

	public Location getLocation()
	{
		return loc;
	}

	/**
	 * Expects loc to hold a fix, since getPoiPagedResult reads it directly.
	 */
	public void queryPOI() {
		PoiPagedResult poiPagedResult = getPoiPagedResult(200);
		// A null or empty 200-unit search counts as no network, and the list falls back to the
		// stored venues: those not yet listed join the ones already placed, so each shows once.
		if (poiPagedResult == null || poiPagedResult.getPageCount() == 0)
		{
			LogicModule.getInstance().canConnectionNet = false;
			ViewModule.getInstance().showToast("联不上网哦");
			fillRemainVenue();
			return;
		}
		// Scores and owners are pushed only after the search shows the network answers.
		uploadPublicScore();
		updatePublicVenueOwner();
		poiList = new ArrayList<PoiItem>();
		poiList = getPoiList(poiPagedResult);
		// Six or fewer nearby points trigger a second search with bound 1000; if that returns
		// null, poiList stays empty.
		if (poiList.size() <= 6) {
			poiList.clear();
			poiPagedResult = getPoiPagedResult(1000);
			if (poiPagedResult != null)
				poiList = getPoiList(poiPagedResult);
		}
		userList = new ArrayList<LocalUserInfo>();


		// Players at venues already in the list are collected first, each user id kept once.
		for (PublicVenueData venue : _publicVenueDataes) {
			List<LocalUserInfo> players = new ArrayList<LocalUserInfo>();
			int status = VenueAPI.publicVenueInfoSearch(venue.name, venue.type,"selbeza"+ venue.venueId, players);
			if (status != ServerAPIStatusCode.ST_OK) {
				Log.w("venueSearchError", "VenueName" + venue.name);
			}
			for (LocalUserInfo user : players) {
				if (!isContains(user)) {
					userList.add(user);
				}
			}
		}

		int poiCount = 0;
		for (int i = 0; i < poiList.size(); i++) {
			List<LocalUserInfo> players = new ArrayList<LocalUserInfo>();
			String name = poiList.get(i).toString();
			// skip POIs whose names carry a parenthesised qualifier
			if (name.contains("(") || name.contains("（")) {
				continue;
			}
			// Only ST_OK results raise poiCount, so the loop stops after fifteen successful
			// lookups; skipped or failed points don't count.
			if (poiCount > 14) {
				break;
			}
			int status = VenueAPI.venueInfoSearch(name, poiList.get(i).getTypeCode(), poiList.get(i).getPoiId(), players);
			// Players are merged whatever the status turns out to be.
			for (LocalUserInfo user : players) {
				if (!isContains(user)) {
					userList.add(user);
				}
			}
			if (status == ServerAPIStatusCode.ST_OK) {
				Log.w("poiName", name);
				poiCount++;
			} else if (status == ServerAPIStatusCode.ST_DB_ERROR) {
				Log.i("publicVenueDataMgr", "数据库问题");
			} else if (status == ServerAPIStatusCode.ST_OTHER_ERROR) {
				Log.i("publicVenueDataMgr", "无数据返回");
			} else {
				Log.w("status", status + "");
				Log.i("publicVenueDataMgr", "发生其他异常（服务器网络通信等）");
			}
		}

		// Venues gathered inside VenueAPI during the searches are appended, then cleared there so
		// the next query starts empty.
		_publicVenueDataes.addAll(VenueAPI.getVenues());
		VenueAPI.clearVenues();
	}

	/**
	 * Sends a zero-score sync for each stored venue, parsing venueId back to an int.
	 */
	public void updatePublicVenueOwner() {
		ArrayList<PublicVenueData> publicVenues = VenueManager.getInstance().getPublicVenueDataes();
		for (PublicVenueData data : publicVenues) {
			UserAPI.userMinesync(0, Integer.valueOf(data.venueId));
		}
	}

	/**
	 * Linear scan comparing ids, so two entries are the same user exactly when their ids match.
	 */
	private boolean isContains(LocalUserInfo user) {
		for (LocalUserInfo userinfo : userList) {
			if (userinfo.id == user.id) {
				return true;
			}
		}
		return false;
	}

	private void updateLocation(Location location)
	{
		if (isBetterLocation(location))
		{
			loc = location;
		}
	}
	
	/**
	 * Accepts the first fix and any GPS fix replacing a network one; otherwise a more accurate fix
	 * wins even if older, and a newer one wins unless less accurate.
	 */
	private boolean isBetterLocation(Location location)
	{
		if (loc == null)
		{
			return true;
		}
		
		if (loc.getProvider().equals(LocationManager.NETWORK_PROVIDER) && location.getProvider().equals(LocationManager.GPS_PROVIDER))
		{
			return true;
		}
		
		// The float difference is truncated: new accuracy 20.7 against old 20.2 gives 0, so the
		// fix counts as equally accurate and is taken only if newer.
		int accuracyDelta = (int)(location.getAccuracy() - loc.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isNewer = (location.getTime() > loc.getTime());
		
		if (isMoreAccurate || (isNewer && !isLessAccurate))
		{
			return true;
		}
		return (isNewer && !isLessAccurate);
	}

	/**
	 * Pages are numbered from 1; a page that throws is skipped and later pages are still appended.
	 */
	private List<PoiItem> getPoiList(PoiPagedResult poiPagedResult) {
		for (int i = 1; i <= poiPagedResult.getPageCount(); i++) {
			try {
				poiList.addAll(poiPagedResult.getPage(i));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return poiList;
	}


	private PoiPagedResult getPoiPagedResult(int Bound) {
		// Coordinates go in as integer microdegrees, e.g. latitude 39.9 becomes 39900000.
		GeoPoint mGeoPoint = new GeoPoint((int) (loc.getLatitude() * 1E6),(int) (loc.getLongitude() * 1E6));  
		String keyString = "YOUR_MAPABC_API_KEY";    
		PoiSearch poiSearch = new PoiSearch(ViewModule.getInstance().getActivity().getApplicationContext(), keyString, new PoiSearch.Query(null,"1202|06|"));  
		PoiSearch.SearchBound ps = new PoiSearch.SearchBound(mGeoPoint,Bound);  
		poiSearch.setBound(ps);

		// Stays null when the search throws, which queryPOI treats as no network.
		PoiPagedResult poiPagedResult = null;
		try {
			poiPagedResult = poiSearch.searchPOI();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return poiPagedResult;
	}

	public static GameDataManager getInstance()
	{
		return _instance;
	}

	public List<LocalUserInfo> getUserInfo() {
		return userList;
	}

	/**
	 * Updates every entry whose id matches, comparing as strings.
	 */
	public void updateVenueOwner(int id, String owner)
	{
		for (PublicVenueData venue : _publicVenueDataes)
		{
			if (venue.venueId.equals(String.valueOf(id)))
			{
				venue.owner = owner;
			}
		}
	}

	public PublicVenueData findVenueByID(String id)
	{
		PublicVenueData venue;
		for (Iterator<PublicVenueData> iterator = _publicVenueDataes.iterator(); iterator.hasNext();)
		{
			venue = iterator.next();
			if (venue.venueId.equals(id))
			{
				return venue;
			}
		}
		return null;
	}

	/**
	 * Indexes at or above the list size give null instead of throwing.
	 */
	public PublicVenueData getPublicVenueDatas(int index)
	{
		return _publicVenueDataes != null && _publicVenueDataes.size() > index ? _publicVenueDataes.get(index) : null;
	}

	public int size()
	{
		return _publicVenueDataes != null ? _publicVenueDataes.size() : 0;

	}

	public void clear()
	{
		_publicVenueDataes.clear();
	}

	/**
	 * Moves five random stored venues into the list; each pick is removed from _inlineVenues so
	 * none repeats. nextInt needs a positive bound, so at least five stored venues are required.
	 */
	public void fillPublicVenue()
	{
		_inlineVenues = VenueManager.getInstance().getVenueList();
		Random random = new Random();
		for (int j = 0; j < 5; j++)
		{
			int index = random.nextInt(_inlineVenues.size());

			Venue venue = _inlineVenues.get(index);
			_inlineVenues.remove(venue);

			PublicVenueData publicVenueData = new PublicVenueData();
			publicVenueData.level = GameConfigureMgr.getInstance().getVenueLevel(venue.experience);
			publicVenueData.name = venue.name;
			publicVenueData.owner = venue.owner;
			publicVenueData.picIndex = venue.iconIndex;
			publicVenueData.type = venue.typeName;
			publicVenueData.venueId = String.valueOf(venue.id);
			Log.w("aabbcc",publicVenueData.venueId+"");
			_publicVenueDataes.add(publicVenueData);
		}
	}


	/**
	 * Must run after fillPublicVenue, which sets _inlineVenues; together the two add every stored
	 * venue once.
	 */
	public void fillRemainVenue()
	{
		for (Venue venue : _inlineVenues)
		{
			PublicVenueData publicVenueData = new PublicVenueData();
			publicVenueData.level = GameConfigureMgr.getInstance().getVenueLevel(venue.experience);
			publicVenueData.name = venue.name;
			publicVenueData.owner = venue.owner;
			publicVenueData.picIndex = venue.iconIndex;
			publicVenueData.type = venue.typeName;
			publicVenueData.venueId = String.valueOf(venue.id);
			_publicVenueDataes.add(publicVenueData);
		}
	}

	/**
	 * Adds the score to the stored venue once for every listed entry with that id.
	 */
	public void updatePublicVenueScore(String venueId,int score) {
		for (PublicVenueData  venue : _publicVenueDataes) {
			if (venueId != null && venueId.equals(venue.venueId)) {
				VenueManager.getInstance().updataScore(Integer.valueOf(venueId), score);
			}
		}
	}
	
	public void printLog() {
		for (PublicVenueData venue : _publicVenueDataes) {
			Log.w(";akjdife;ij", venue.venueId + "");
		}
	}
	
	/**
	 * Sends each nonzero stored score; on ST_OK the same amount is subtracted, so a score of 30
	 * returns to 0, while a failed upload keeps it for the next call.
	 */
	public void uploadPublicScore() {
		ArrayList<Venue> venues = VenueManager.getInstance().getVenueList();
		if (venues == null)
			return;
		for (Venue venue : venues) {
			if (venue.score != 0) {
				int status = UserAPI.userMinesync(venue.score, venue.id);
				if (status == ServerAPIStatusCode.ST_OK) {
					VenueManager.getInstance().updataScore(venue.id, -venue.score);
				}
				else {
					Log.w("PublicVenueMgr", "status:" + status + "挖矿数据出错了！！！");
				}
			}
		}
	}
}
