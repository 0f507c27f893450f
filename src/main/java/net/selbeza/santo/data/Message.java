package net.selbeza.santo.data;

/**
 * Message class is use to record the relevant information while running the
 * Program.
 * 
 */
public final class Message {
	// There is no reason to use this class instance, So forbidden it.
	public static final String FORBIDDEN_INSTANCE = "Instance of the Class is forbidden.";

	private Message() {
		throw new NullPointerException(FORBIDDEN_INSTANCE);
	}

}
