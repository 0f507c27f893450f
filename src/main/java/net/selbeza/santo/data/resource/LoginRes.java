package net.selbeza.santo.data.resource;

import net.selbeza.santo.data.Message;

/**
 * LoginRes class is for Login module only, other class forbidden to use
 * these properties except this module.
 * 
 */
public class LoginRes {
	public static final String LOGIN_SCENE = "log_in_scene";

	// There is no reason to use this class instance, So forbidden it.
	private LoginRes() {
		throw new NullPointerException(Message.FORBIDDEN_INSTANCE);
	}
}
