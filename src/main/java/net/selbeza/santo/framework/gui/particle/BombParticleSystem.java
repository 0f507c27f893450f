/*
 * Builds a short star-textured burst of at most 10 particles lasting 0.004 s. The emission rate is
 * 10 / 0.004 + 100 = 2600 per second, which requests the whole pool within the burst. It is
 * identical to the fever system except for the texture.
 */
package net.selbeza.santo.framework.gui.particle;

import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

import net.selbeza.santo.framework.ViewModule;

public class BombParticleSystem extends QuadParticleSystem {

	public static ParticleSystem make() {
		return new BombParticleSystem();
	}

	protected BombParticleSystem() {
		this(10);
	}

	protected BombParticleSystem(int maxParticles) {
		super(maxParticles);
		setDuration(0.004f);

		setParticleGravity(0, 0);
		setDirectionAngleVariance(180, 360);
		setSpeedVariance(100, 100);
		setLifeVariance(0.5f, 0.4f);
		setStartSizeVariance(20, 10);

		// getMaxParticleCount reflects the count given to super, so a larger count raises the rate
		// proportionally.
		setEmissionRate(getMaxParticleCount() / getDuration() + 100);
		setStartColorVariance(1, 1, 0, 1, 1, 1, 0, 0);
		setEndColorVariance(1, 1, 0, 1, 1, 1, 0, 0);

		setTexture(ViewModule.getInstance().getCommonTexture(
				"common_particle_star"));
	}
}
