// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.particle;

public class QuadParticleSystem extends ParticleSystem {
    protected QuadParticleSystem(int maxParticles) {
        super(maxParticles);
    }
}
