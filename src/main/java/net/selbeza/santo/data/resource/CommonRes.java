package net.selbeza.santo.data.resource;

/**
 * CommonRes is used for common properties.
 * 
 */
public final class CommonRes {

	/**
	 * Names here are for any module, unlike the per-module resource classes.
	 */
	public static final String COMMON_PARTICLE_STAR = "common_particle_star";
	public static final String COMMON_EXPERIENCE = "common_experience";
}
