package net.selbeza.santo.data.resource;

/**
 * CommonRes is used for common properties.
 * 
 */
public final class CommonRes {

	public static final String COMMON_PARTICLE_STAR = "common_particle_star";
	public static final String COMMON_EXPERIENCE = "common_experience";
}
