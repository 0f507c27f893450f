/*
 * Builds an untinted burst of 10 particles using the "common_normal" texture. The rate is 10 /
 * 0.05 = 200 per second, so the full pool is emitted over the 0.05 s duration.
 */
package net.selbeza.santo.framework.gui.particle;

import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

import net.selbeza.santo.framework.ViewModule;

public class ExplodeParticleSystem extends QuadParticleSystem {

	public static ParticleSystem make() {
		return new ExplodeParticleSystem(10);
	}

	protected ExplodeParticleSystem(int maxParticles) {
		super(maxParticles);
		setDuration(0.05f);

		setParticleGravity(0, 0);
		setDirectionAngleVariance(90, 360);
		setSpeedVariance(70, 40);
		setLifeVariance(0.6f, 0.4f);
		setStartSizeVariance(50, 10);

		setEmissionRate(getMaxParticleCount() / getDuration());

		setTexture(ViewModule.getInstance().getCommonTexture("common_normal"));
	}
}
