/*
 * Holds the game's configuration tables, which are read from named JSON resources through
 * DataModule and converted by ResolveResource into arrays or string-keyed maps. LoadConfigure
 * fills the fields in a fixed order and must run before the getters, which otherwise dereference
 * null fields. Level-style lookups treat map keys as decimal integers. Venue and experience
 * lookups find the key whose threshold range holds the input, while player-level lookups pick the
 * largest threshold key not above the experience. RandomGetLevelMap loads a gold-miner map
 * resource chosen at random from the configured ids.
 */
package net.selbeza.santo.logic.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import net.selbeza.santo.data.json.FactoryConfigure;
import net.selbeza.santo.data.json.GoldMinerConfigure;
import net.selbeza.santo.data.json.GoldMinerMapRandomConfigure;
import net.selbeza.santo.data.json.HouseConfigure;
import net.selbeza.santo.data.json.ItemConfigure;
import net.selbeza.santo.data.json.LevelConfigure;
import net.selbeza.santo.data.json.Location;
import net.selbeza.santo.data.json.MyVenueConfigure;
import net.selbeza.santo.data.json.OreConfigure;
import net.selbeza.santo.data.json.PlayerLevel;
import net.selbeza.santo.framework.DataModule;
import net.selbeza.santo.framework.util.DebugUtil;
import net.selbeza.santo.framework.util.ResolveResource;

import org.json.JSONException;
import org.json.JSONObject;

public class GameConfigureMgr {
	public GoldMinerConfigure goldMinerConfigure;
	private String[] _goldMinerBackgroundList;
	private LevelConfigure[] _levelList;
	private GoldMinerMapRandomConfigure _goldMinerRandomMap;
	private HashMap<String, OreConfigure> _oreConfigureMap;
	private HashMap<String, ItemConfigure> _itemConfigure;
	private HashMap<String, Integer> _venueLevelMap;
	private HashMap<String, MyVenueConfigure>  _venueMapConfigureMap;

	private HashMap<String, PlayerLevel> _playerLevelMap;
	private HashMap<String, Double> _experienceMap;
	private HashMap<String, String> _avatarTypeMap;

	private HashMap<String, String> _houseTypeMap;
    private static final String COMMON_VENUE_PREFIX = "common_" ;
    private static final String VENUE_TYPE_PREFIX = "myvenue_" ;

	private String[] _myVenueMapNameConfigure;

	private FactoryConfigure[] _factoryConfigure;
	private HouseConfigure[] _houseConfigure;


	/**
	 * Seeded with the current time in the constructor and shared through getRandom.
	 */
	private Random _random;
	/**
	 * Holds the item configuration keys, filled by LoadConfigure for getRandomItemName to pick
	 * from by index.
	 */
	private ArrayList<String> _randomList = new ArrayList<String>();

	private ArrayList<Location> _locationMap;

	private static final GameConfigureMgr _instance = new GameConfigureMgr();

	private GameConfigureMgr() {
		// The static initializer runs this while _instance is still null, so the check passes for
		// that single instance.
		DebugUtil.Assert(_instance == null, "Instance of the Class is forbidden.");
		_random = new Random(System.currentTimeMillis());
	}

	public static GameConfigureMgr getInstance() {
		return _instance;
	}

	public Random getRandom() {
		return _random;
	}

	/**
	 * Returns false on the first JSONException. Fields parsed before that point keep their new
	 * values, and later fields are left as they were.
	 */
	public boolean LoadConfigure() {
		try {
			Class clasz = LevelConfigure[].class;
			JSONObject json = DataModule.getInstance().getJSONResource("level_configure");
			_levelList = (LevelConfigure[]) ResolveResource.parserJsonArray2Object(clasz,
					json.getJSONArray("LevelConfigure"));

			clasz = String[].class;
			json = DataModule.getInstance().getJSONResource("gold_miner_background_configure");
			_goldMinerBackgroundList = (String[]) ResolveResource.parserJsonArray2Object(clasz,
					json.getJSONArray("GoldMinerBackgroundConfigure"));

			clasz = GoldMinerConfigure.class;
			json = DataModule.getInstance().getJSONResource("gold_miner_game_configure");
			goldMinerConfigure = (GoldMinerConfigure) ResolveResource.parserJsonObject(clasz, json);

			clasz = GoldMinerMapRandomConfigure.class;
			json = DataModule.getInstance().getJSONResource("gold_miner_map_random_configure");
			_goldMinerRandomMap = (GoldMinerMapRandomConfigure) ResolveResource.parserJsonObject(clasz, json);

			clasz = OreConfigure.class;
			json = DataModule.getInstance().getJSONResource("ore_configure");
			_oreConfigureMap = (HashMap<String, OreConfigure>) ResolveResource.parserJsonObject2HashMap(clasz, json);
			
			clasz = ItemConfigure.class;
			json = DataModule.getInstance().getJSONResource("item_configure");
			_itemConfigure = (HashMap<String, ItemConfigure>) ResolveResource.parserJsonObject2HashMap(clasz, json);

            clasz = MyVenueConfigure.class;
            json = DataModule.getInstance().getJSONResource("my_venue_map");
            _venueMapConfigureMap = (HashMap<String, MyVenueConfigure>) ResolveResource.parserJsonObject2HashMap(clasz, json);


			clasz = FactoryConfigure[].class;
			json = DataModule.getInstance().getJSONResource("factory_configure");
			_factoryConfigure = (FactoryConfigure[]) ResolveResource.parserJsonArray2Object(clasz,
					json.getJSONArray("FactoryConfigure"));

			clasz = HouseConfigure[].class;
			json = DataModule.getInstance().getJSONResource("house_configure");
			_houseConfigure = (HouseConfigure[]) ResolveResource.parserJsonArray2Object(clasz,
					json.getJSONArray("HouseConfigure"));


			clasz = String.class;
			json = DataModule.getInstance().getJSONResource("house_type_name");
			_houseTypeMap = (HashMap<String, String>) ResolveResource.parserJsonObject2HashMap(clasz, json);

			clasz = String.class;
			json = DataModule.getInstance().getJSONResource("player_status_configure");
			_avatarTypeMap = (HashMap<String, String>) ResolveResource.parserJsonObject2HashMap(clasz, json);

			clasz = PlayerLevel.class;
			json = DataModule.getInstance().getJSONResource("player_level_configure");
			_playerLevelMap = (HashMap<String, PlayerLevel>) ResolveResource.parserJsonObject2HashMap(clasz, json);

			clasz = Integer.class;
			json = DataModule.getInstance().getJSONResource("venue_level_configure");
			_venueLevelMap = (HashMap<String, Integer>) ResolveResource.parserJsonObject2HashMap(clasz, json);

			clasz = Double.class;
			json = DataModule.getInstance().getJSONResource("experience_configure");
			_experienceMap = (HashMap<String, Double>) ResolveResource.parserJsonObject2HashMap(clasz, json);

			Iterator<String> it = _itemConfigure.keySet().iterator();
			while (it.hasNext()) {
				_randomList.add(it.next());
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Keys are level numbers and values are the minimum experience for that level. A key matches
	 * when experience falls between its own value and the next key's value, or has no upper bound
	 * for the highest key. With {"1":0,"2":100,"3":300}, experience 150 fails on key 1 because 150
	 * is not below 100, and matches key 2. Returns 0 when no key fits and -1 when an exception
	 * occurs, such as a non-numeric key.
	 */
	public int getVenueLevel(int experience) {
		int level;
		Set<String> allVenueLevelKey = _venueLevelMap.keySet();
		Iterator<String> iterator = allVenueLevelKey.iterator();
		try {
			while (iterator.hasNext()) {
				String key = iterator.next();
				String nextKey = String.valueOf(Integer.valueOf(key) + 1);
				if (experience >= _venueLevelMap.get(key) &&
						((_venueLevelMap.get(nextKey) == null) || (experience < _venueLevelMap.get(nextKey)))) {
					level = Integer.valueOf(key);
					return level;
				}
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			level = -1;
		}
		return level;
	}
	/**
	 * Runs the same range search as getVenueLevel over double thresholds and returns the matching
	 * key. With {"10":1.0,"11":1.5}, a multiple of 1.2 gives 10.
	 */
	public int getExperience(float multiple) {
		int experience;
		Set<String> allExperienceKey = _experienceMap.keySet();
		Iterator<String> iterator = allExperienceKey.iterator();
		try {
			while (iterator.hasNext()) {
				String key = iterator.next();
				String nextKey = String.valueOf(Integer.valueOf(key) + 1);
				if (multiple >= _experienceMap.get(key) &&
						((_experienceMap.get(nextKey) == null) || (multiple < _experienceMap.get(nextKey)))) {
					experience = Integer.valueOf(key);
					return experience;
				}
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			experience = -1;
		}
		return experience;
	}
	
	
	/**
	 * Keys are experience thresholds. Because maxExp starts at 0 and only positive keys can raise
	 * it, an exp below every positive key looks up "0", which yields null if that key is absent.
	 * With keys 0, 100 and 250, exp 180 returns the entry for "100".
	 */
	public PlayerLevel getPlayerLevel(int exp) { 
		int maxExp = 0;
		Set<String> allPlayerLevelKey = _playerLevelMap.keySet();
		Iterator<String> iterator = allPlayerLevelKey.iterator();
		try {
			// pick the largest level threshold not above exp
			while (iterator.hasNext()) {
				int temp = Integer.valueOf(iterator.next());
				if (exp >= temp && temp > maxExp)
					maxExp = temp;
			}
			return _playerLevelMap.get(maxExp + ""); 
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns the threshold key of the entry whose level is one above the given level, which is
	 * where the given level ends. For example, if "250" maps to level 3, level 2 gives 250.
	 * Returns -1 when no entry has that level.
	 */
	public int getLevelFullExp(int level) {
		Set<String> allPlayerLevelKey = _playerLevelMap.keySet();
		Iterator<String> iterator = allPlayerLevelKey.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			if (_playerLevelMap.get(key).level == (level+1)) {
				return Integer.valueOf(key);
			}
		}
		return -1;
	}

	/**
	 * The assertion flags a type with no configured name; if execution continues past it, null is
	 * returned for that type.
	 */
	public String getVenueTypeName(String type) {
		String name = _houseTypeMap.get(type);
		DebugUtil.Assert(name != null, "怎么了？我不能获得房子的类型中文名字, 我要获得的名字是:" + type);
		return name;
	}

	public String getPlayerStatus(String status) {
		return _avatarTypeMap.get(status);
	}

	public String getMyVenueMapName(int id) {
			return _myVenueMapNameConfigure[id];
	}

	/**
	 * Builds texture names by prefix. For example, type "farm" gives "common_farm" here and
	 * "myvenue_farm" from getVenueTypeTextureName.
	 */
	public static String getVenueTextureName(String type) {
		return COMMON_VENUE_PREFIX + type;
	}

	public static String getVenueTypeTextureName(String type) {
		return VENUE_TYPE_PREFIX + type;
	}

	/**
	 * Uses a fresh unseeded Random rather than the shared one. nextInt throws
	 * IllegalArgumentException when _randomList is empty, as it is before LoadConfigure has run.
	 */
	public String getRandomItemName() {
		Random random = new Random();
		int r = random.nextInt(_randomList.size());
		return _randomList.get(r);
	}

	public int getMyVenueMapNameCount() {
		return _myVenueMapNameConfigure.length;
	}

	public ItemConfigure getItemConfigure(String itemName) {
		return _itemConfigure.get(itemName);
	}

	public int getItemNum() {
		return _itemConfigure.size();
	}
	
	public OreConfigure getOreConfigure(String oreName) {
		return _oreConfigureMap.get(oreName);
	}

	public ArrayList<Location> getLocationMap() {
		return _locationMap;
	}

	public LevelConfigure getLevelConfigre(int index) {
		return _levelList[index];
	}

	/**
	 * An empty level list gives index -1, which throws ArrayIndexOutOfBoundsException.
	 */
	public int getLastLevelStrength() {
		int index = _levelList.length - 1;
		return _levelList[index].strengthLimit;
	}

	/**
	 * Returns the highest valid index into the level list, not its length.
	 */
	public int getMaxLevel() {
		return _levelList.length - 1;
	}

	public String getGoldMinerBackground(int index) {
		return _goldMinerBackgroundList[index];
	}
	
	public MyVenueConfigure getMyVenueConfigure(String key) {
		return _venueMapConfigureMap.get(key);
	}

	public FactoryConfigure getFactoryConfigure(int index) {
		return _factoryConfigure[index];
	}

	/**
	 * Returns the array length, so valid indices for getFactoryConfigure run from 0 to this value
	 * minus one. The same holds for getMaxHouseLevel and getHouseConfigure.
	 */
	public int getMaxFactoryLevel() {
		return _factoryConfigure.length;
	}

	public HouseConfigure getHouseConfigure(int index) {
		return _houseConfigure[index];
	}

	public int getMaxHouseLevel() {
		return _houseConfigure.length;
	}

	/**
	 * Picks one map id from row levelIndex of the configured table using the shared Random,
	 * appends it to MapsNamePrefix to name the JSON resource, and parses that resource's
	 * "Location" array. With ids {3,7,9} and nextInt(3) returning 1, the resource name is the
	 * prefix followed by "7". Returns null if parsing throws JSONException, and an empty row makes
	 * nextInt throw.
	 */
	public ArrayList<Location> RandomGetLevelMap(int levelIndex) {

		int[] ids = _goldMinerRandomMap.GoldMinerMapRandomConfigure[levelIndex];
		int size = ids.length;
		Random random = GameConfigureMgr.getInstance().getRandom();

		int index = random.nextInt(size);

		String indexDistribute = String.valueOf(ids[index]);

		String prefix = _goldMinerRandomMap.MapsNamePrefix;

		String distribute = prefix + indexDistribute;

		JSONObject mapJson = DataModule.getInstance().getJSONResource(distribute);

		ArrayList<Location> loc = null;
		try {
			loc = ResolveResource.parserJsonArray2ArrayList(
					Location.class, mapJson.getJSONArray("Location"));

		} catch (JSONException e) {
			e.printStackTrace();

		}

		return loc;

	}

}
