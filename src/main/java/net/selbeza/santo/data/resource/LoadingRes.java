package net.selbeza.santo.data.resource;

import net.selbeza.santo.data.Message;

/**
 * LoadingRes class is for Loading module only, other class forbidden to use
 * these properties except this module.
 * 
 */
public final class LoadingRes {

	public static final String LOADING_BACKGROUND = "loading_background";

	public static final String LOADING_LABEL = "loading_label";

	public static final String LOADING_TITLE = "loading_title";

	// There is no reason to use this class instance, So forbidden it.
	private LoadingRes() {
		throw new NullPointerException(Message.FORBIDDEN_INSTANCE);
	}
}
