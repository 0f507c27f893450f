package net.selbeza.santo.data.resource;

import net.selbeza.santo.data.Message;

/**
 * RegisterRes class is for Register module only, other class forbidden to use
 * these properties except this module.
 * 
 */
public class RegisterRes {

	public static final String REGISTER_BUTTON = "register_button";
	public static final String REGISTER_LARGE_LAYER = "register_large_layer";
	public static final String REGISTER__PLAYERFACE_BOY1 = "common_avatarman_boy";
	public static final String REGISTER__PLAYERFACE_BOY2 = "common_avatarsm_boy";
	public static final String REGISTER__PLAYERFACE_GIRL1 = "common_avatargril_girl";
	public static final String REGISTER__PLAYERFACE_GIRL2 = "common_avatarpanda_gir";
	public static final String REGISTER_SELECTEDPLAYERFACE = "register_selectedplayerface";

	// There is no reason to use this class instance, So forbidden it.
	private RegisterRes() {
		throw new NullPointerException(Message.FORBIDDEN_INSTANCE);
	}
}
