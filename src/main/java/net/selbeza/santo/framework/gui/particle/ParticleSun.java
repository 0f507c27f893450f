package net.selbeza.santo.framework.gui.particle;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

import net.selbeza.santo.R;

/**
 * Glow that follows the fever ore. It emits until GoldMinerOreLayer.exit removes it.
 */
public class ParticleSun extends QuadParticleSystem {

	public static ParticleSystem make() {
		return new ParticleSun(40);
	}

	protected ParticleSun(int maxParticles) {
		super(maxParticles);
		setDuration(-1);

		setParticleGravity(0, 0);
		setDirectionAngleVariance(90, 360);
		setSpeedVariance(20, 5);
		setLifeVariance(1, 0.5f);
		setStartSizeVariance(30, 10);

		// Particles live about 1 s, so one max count per second keeps the glow full.
		setEmissionRate(getMaxParticleCount());
		setStartColorVariance(1, 0.6f, 0.1f, 1, 0, 0.2f, 0.1f, 0);
		setEndColorVariance(1, 0.3f, 0, 0, 0, 0, 0, 0);

		setTexture(Texture2D.makePNG(R.drawable.fire));
	}
}
