/*
 * Names and values for the main scene: tile map layer names, texture and animation keys, control
 * button keys, label keys, and a grid check size. Strings and the ratio are constants, while the
 * two check sizes are plain static ints. The private constructor throws, so only the static
 * members are used.
 */
package net.selbeza.santo.data.resource;

import net.selbeza.santo.data.Message;

/**
 * MainRes class is for Main module only, other class forbidden to use
 * these properties except this module.
 * 
 */
public final class MainRes {

	/**
	 * These three are short layer names rather than prefixed keys, so they must equal the layer
	 * names in the tile map exactly.
	 */
	public static final String ROAD_LAYER_NAME = "road";
	public static final String VENUE_LAYER_NAME = "venue";
	public static final String ORNAMENT_LAYER_NAME = "ornament";

	/**
	 * Not final, so an assignment anywhere changes the value every reader sees; both start at 4.
	 */
	public static int CHECK_WIDTH = 4;
	public static int CHECK_HEIGHT = 4;

	public static final String MAIN_BACKGROUND = "main_background";
	public static final String MAIN_TILE_MAP = "main_tile_map";
	public static final String MAIN_BUBBLES_ANIM = "main_bubbles";
	/**
	 * Float ratio kept next to the bubbles animation key; it is a fixed constant.
	 */
	public static final float MAIN_BUBBLES_ANIM_RATIO = 0.5f;

	public static final String MAIN_CONTROL_LAYER = "main_control_layer";
	public static final String MAIN_BAG = "main_bag";
	public static final String MAIN_MESSAGE = "main_message";
	public static final String MAIN_LETTER = "main_letter";
	public static final String MAIN_TASK = "main_task";
	public static final String MAIN_REFRESH = "main_refresh";
	public static final String MAIN_RANK = "main_rank";
	public static final String MAIN_SHOP = "main_shop";
	public static final String MAIN_VENUE = "main_venue";

	public static final String LABEL_COIN = "label_coin";
	public static final String LABEL_CASH = "label_cash";
	public static final String LABEL_STAMINA = "label_stamina";
	public static final String LABEL_EXP = "label_exp";

	// There is no reason to use this class instance, So forbidden it.
	private MainRes() {
		throw new NullPointerException(Message.FORBIDDEN_INSTANCE);
	}
}
