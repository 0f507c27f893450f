/*
 * String keys and a few constants for the venue screens: layers, lists, buttons, produce views,
 * upgrade dialogs, and type names. Every member is static and final, so all users share the same
 * values. Unlike classes with a throwing private constructor, this final class declares none, so
 * it can still be instantiated even though it holds nothing per instance.
 */
package net.selbeza.santo.data.resource;

/**
 * MyVenueRes class is for MyVenue module only, other class forbidden to use
 * these properties except this module.
 * 
 */
public final class MyVenueRes {

	// Layer and button
	public static final String MY_VENUE_NO1_LAYER = "myvenue_no1_layer";
	/**
	 * Several values below start with "common_" or "dummy_common_", so other modules may share the
	 * same resource names; a rename affects them too.
	 */
	public static final String MY_VENUE_MAP_LAYER = "myvenue_map_layer";
	public static final String COMMON_CLOSE_BUTTON = "common_closebutton";

	public static final String MY_VENUE_LOCK_LAYER = "myvenue_lock_layer";
	public static final String MY_VENUE_LOCK_LAYER_CLOSE_BUTTON = "myvenue_lock_layer_closebutton";
	public static final String COMMON_LOCK = "common_lock";

	public static final String MY_VENUE_PRODUCE_ESTATE_LIST = "produce_estate_list";
	public static final String MY_VENUE_PRODUCE_FACTORY_LIST = "produce_factory_list";
	public static final String MY_VENUE_PRODUCE_COMMON = "produce_common";
	public static final String MY_VENUE_PRODUCE_ESTATE_LAYER = "myvenue_produce_estate_layer";
	public static final String MY_VENUE_PRODUCE_FACTORY_LAYER = "myvenue_produce_factory_layer";
	public static final String MY_VENUE_PRODUCE_FOOD_LAYER = "myvenue_produce_food_layer";
	public static final String MY_VENUE_PRODUCE_ITEM_LAYER = "myvenue_produce_item_layer";
	public static final String MY_VENUE_UPGRADE_CANCEL = "common_myvenue_upgrade_cancel";
	public static final String MY_VENUE_UPGRADE_CONFIRM = "common_myvenue_upgrade_confirm";
	/**
	 * Value starts with "dummy_", unlike the layer keys, so it follows its own naming pattern.
	 */
	public static final String MY_VENUE_NO1_LIST = "dummy_myvenue_no1_list";
	// My Venue No.1 List
	public static final String MY_VENUE_NO1_SLIDE_DOWN = "myvenue_slide_down_arrow";
	public static final String MY_VENUE_NO1_BUY_BUTTON = "common_myvenue_buy_button";
	/**
	 * Name, type and price keys here are generic "dummy_common_" strings, and the level key is
	 * "dummy_housing_mining_number", not a venue-prefixed name.
	 */
	public static final String MY_VENUE_NO1_NAME = "dummy_common_name";
	public static final String MY_VENUE_NO1_TYPE = "dummy_common_type";
	public static final String MY_VENUE_NO1_PRICE = "dummy_common_price";
	public static final String MY_VENUE_NO1_LEVEL = "dummy_housing_mining_number";
	public static final String MY_VENUE_NO1_MYVENUE = "dummy_myvenue";

	// Produce Estate
	public static final String MY_VENUE_PRODUCE_ESTATE_ITEM = "dummy_produce_item";
	/**
	 * Estate and factory time keys both hold "dummy_produce_clock", so either constant finds the
	 * same resource.
	 */
	public static final String MY_VENUE_PRODUCE_ESTATE_TIME = "dummy_produce_clock";
	// Produce Factory
	public static final String MY_VENUE_PRODUCE_FACTORY_ITEM = "dummy_produce_food";
	/**
	 * Same string as the estate time key above.
	 */
	public static final String MY_VENUE_PRODUCE_FACTORY_TIME = "dummy_produce_clock";

	// Produce Estate Upgrade
	public static final String MY_VENUE_UPGRADE_LAYER = "myvenue_upgrade_layer";
	// Produce Common Button Name
	public static final String MY_VENUE_PRODUCE_LEADERBOARD_BUTTON = "produce_leaderboard_button";
	public static final String MY_VENUE_PRODUCE_MESSAGE_BUTTON = "produce_message_button";
	/**
	 * These two values don't follow the prefixed pattern; they must match their resource names
	 * exactly as written.
	 */
	public static final String MY_VENUE_PRODUCE_PRODUCE = "shengchan";
	public static final String MY_VENUE_PRODUCE_SLIDE_DOWN = "xiahua";
	public static final String MY_VENUE_PRODUCE_UPGRADE_BUTTON = "produce_upgrade_button";
	// Food Produce
	public static final String MY_VENUE_PRODUCE_FOOD_BUTTON = "myvenue_produce_food_button";
	public static final String MY_VENUE_FOOD_FINISH_ANIM = "myvenue_produce_food_collect";
	// Item Produce
	public static final String MY_VENUE_PRODUCE_ITEM_BUTTON = "myvenue_produce_item_button";
	public static final String MY_VENUE_ITEM_FINISH_ANIM = "myvenue_produce_item_collect";
	// Supervisor Button
	public static final String MY_VENUE_PRODUCE_SUPERVISOR_BUTTON = "produce_supervisor_button";
	// Family Produce
	public static final String MY_VENUE_DUMMY_COMMON_MONEY = "dummy_common_money";
	/**
	 * Ends in an underscore, so appending a suffix gives a full key, for example the prefix plus
	 * "base" yields "myvenue_licensing_base".
	 */
	public static final String MY_VENUE_LICENSING_PREFIX = "myvenue_licensing_";

	// Constants
	public static final String MY_VENUE_TYPE_BASE = "base";
	/**
	 * Base, factory and house are the three type strings; comparisons against them are
	 * case-sensitive string matches.
	 */
	public static final String MY_VENUE_TYPE_FACTORY = "factory";
	public static final String MY_VENUE_TYPE_HOUSE = "house";

	/**
	 * Sentinel values: a produce time of 0L and an index of -1, which lies outside any zero-based
	 * index range.
	 */
	public static final long INVALID_PRODUCE_TIME = 0L;
	public static final int INVALID_INDEX = -1;
	/**
	 * Float ratio for the finished animations; separate from MAIN_BUBBLES_ANIM_RATIO even though
	 * both are 0.5f.
	 */
	public static final float FINISHED_ANIM_RATIO = 0.5f;
}
