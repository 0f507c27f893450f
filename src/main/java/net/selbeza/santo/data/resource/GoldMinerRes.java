/*
 * String keys for the gold miner module's textures, buttons, labels, animations and props, plus
 * one shared color. Every member is a static constant, so nothing here holds per-game state, and
 * each string must match its resource name exactly for a lookup to find it. The private
 * constructor throws, so the class is only ever used through its static fields, never as an
 * object.
 */
package net.selbeza.santo.data.resource;

import com.wiyun.engine.types.WYColor3B;

import net.selbeza.santo.data.Message;

/**
 * GoldMinerRes class is for GoldMiner module only, other class forbidden to use
 * these properties except this module.
 * 
 */
public final class GoldMinerRes {

	/**
	 * Values mostly repeat the constant name in lowercase, but several below don't, so read the
	 * string itself rather than the name before renaming assets.
	 */
	public static final String GOLDMINER_BACKGROUND = "goldminer_background";
	public static final String GOLDMINER_MINING_TOOL = "goldminer_mining_tool";
	public static final String GOLDMINER_MINING_TOOL_BACK = "goldminer_mining_tool_back";
	public static final String GOLDMINER_CAR = "goldminer_car";
	public static final String GOLDMINER_TEMP_NEW_BACK = "goldminer_temp_new_background";
	public static final String GOLDMINER_BACKGROUND_CAR = "goldminer_background_car";
	public static final String GOLDMINER_CAR_PASSING = "goldminer_car_passing";
	public static final String GOLDMINER_BEGAN_321GO = "goldminer_began_321go";
	public static final String GOLDMINER_CLOSEBUTTON = "goldminer_closebutton";
	public static final String GOLDMINER_FINISH = "goldminer_finish";
	/**
	 * This key is "dummy_common_gold", a common-prefixed name, not a goldminer one; the experience
	 * label below likewise points at "dummy_common_experience".
	 */
	public static final String GOLDMINER_LABEL_NUMBER_COIN = "dummy_common_gold";
	/**
	 * Holds the same string as LABEL_NUMBER_COIN_NEXT further down, so both constants resolve to
	 * one resource; changing one without the other splits them.
	 */
	public static final String GOLDMINER_LABEL_NUMBER_COIN_NEXT = "label_number_coin_next";
	public static final String GOLDMINER_LABEL_NUMBER_CLOCK = "dummy_goldminer_number_clock";
	public static final String GOLDMINER_LABEL_NUMBER_EXPERIENCE = "dummy_common_experience";
	public static final String DUMMY_COMMON_EXPERIENCE_SHUT = "dummy_common_experience_shut";
	public static final String GOLDMINER_POWERSMALL = "goldminer_powersmall";
	public static final String GOLDMINER_POWERHAPPY = "goldminer_powerhappy";
	public static final String GOLDMINER_POWERANGER = "goldminer_poweranger";
	public static final String GOLDMINER_POWERSAD = "goldminer_powersad";
	/**
	 * One color object made once at class load from the components 255, 217 and 115, and shared by
	 * every user of this constant.
	 */
	public static final WYColor3B GOLDMINER_COIN_YELLOW = WYColor3B.make(255, 217, 115);
	public static final String GOLDMINER_CONTINUE = "goldminer_continue";
	public static final String GOLDMINER_WHICH_SHUT = "goldminer_which_shut";
	public static final String GOLDMINER_EXPERIENCE_ANIMATION = "goldminer_experience_animation";
	public static final String GOLDMINER_EXPERIENCE_CAUGHT = "goldminer_experience_caught";
	public static final String GOLDMINER_EXPERIENCE_CAUGHT_ANIMATE = "goldminer_experience_caught_animate";
	public static final String GOLDMINER_LAYER_BUTTON = "goldminer_layer_button";
	/**
	 * These three keys carry no goldminer prefix, so the strings must match resources named
	 * exactly that way.
	 */
	public static final String LABEL_NUMBER_COIN = "label_number_coin";
	public static final String LABEL_NUMBER_EXPERIENCE = "label_number_experience";
	public static final String LABEL_NUMBER_COIN_NEXT = "label_number_coin_next";
	public static final String GOLDMINER_GEMS_BLING = "goldminer_gems_bling";
	public static final String GOLDMINER_FAILURE_CLOSEBUTTON = "goldminer_failure_closebutton";
	public static final String GOLDMINER_WIN_CLOSEBUTTON = "goldminer_win_closebutton";
	public static final String GOLDMINER_LACK_CLOSEBUTTON = "goldminer_lack_closebutton";
	public static final String GOLDMINER_POWER_GAP = "goldminer_power_gap";
	public static final String GOLDMINER_POWER_SLOT = "goldminer_power_slot";
	public static final String GOLDMINER_POWERLINE = "goldminer_powerline";
	/**
	 * Scope, delay clock, magnet, money rate and cog boost props each have separate min, mid and
	 * max keys, while bomb, countdown and rendering have one key each.
	 */
	public static final String GOLDMINER_PROPS_BOMB = "goldminer_props_bomb";
	public static final String GOLDMINER_PROPS_COUNTDOWN = "goldminer_props_countdown";
	public static final String GOLDMINER_PROPS_MINSCOPE = "goldminer_props_minscope";
	public static final String GOLDMINER_PROPS_MIDSCOPE = "goldminer_props_midscope";
	public static final String GOLDMINER_PROPS_MAXSCOPE = "goldminer_props_maxscope";
	public static final String GOLDMINER_PROPS_MIDDELAYCLOCK = "goldminer_props_middelayclock";
	public static final String GOLDMINER_PROPS_MINDELAYCLOCK = "goldminer_props_mindelayclock";
	public static final String GOLDMINER_PROPS_MAXDELAYCLOCK = "goldminer_props_maxdelayclock";
	public static final String GOLDMINER_PROPS_MAXMAGNET = "goldminer_props_maxmagnet";
	public static final String GOLDMINER_PROPS_MIDMAGNET = "goldminer_props_midmagnet";
	public static final String GOLDMINER_PROPS_MINMAGNET = "goldminer_props_minmagnet";
	public static final String GOLDMINER_PROPS_MAXMONEYRATE = "goldminer_props_maxmoneyrate";
	public static final String GOLDMINER_PROPS_MIDMONEYRATE = "goldminer_props_midmoneyrate";
	public static final String GOLDMINER_PROPS_MINMONEYRATE = "goldminer_props_minmoneyrate";
	public static final String GOLDMINER_PROPS_MAXCOGBOOST = "goldminer_props_maxcogboost";
	public static final String GOLDMINER_PROPS_MIDCOGBOOST = "goldminer_props_midcogboost";
	public static final String GOLDMINER_PROPS_MINCOGBOOST = "goldminer_props_mincogboost";
	public static final String GOLDMINER_PROPS_RENDERING = "goldminer_props_rendering";

	// There is no reason to use this class instance, So forbidden it.
	private GoldMinerRes() {
		// Any call, including one made through reflection, fails with a NullPointerException
		// carrying the shared forbidden-instance text.
		throw new NullPointerException(Message.FORBIDDEN_INSTANCE);
	}
}
