// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;

/** A plain node: no renderer here, so no particles are emitted or drawn. */
public class ParticleSystem extends Node {
    private final int maxParticles;
    private float duration;

    protected ParticleSystem(int maxParticles) {
        this.maxParticles = maxParticles;
    }

    public int getMaxParticleCount() {
        return maxParticles;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * This and the setters below ignore their arguments, unlike the engine, where they set how
     * particles are emitted, move and look.
     */
    public void setTexture(Texture2D texture) {
    }

    public void setEmissionRate(float rate) {
    }

    public void setParticleGravity(float x, float y) {
    }

    public void setDirectionAngleVariance(float angle, float variance) {
    }

    public void setSpeedVariance(float speed, float variance) {
    }

    public void setLifeVariance(float life, float variance) {
    }

    public void setStartSizeVariance(float size, float variance) {
    }

    public void setStartColorVariance(float r, float g, float b, float a, float vr, float vg, float vb, float va) {
    }

    public void setEndColorVariance(float r, float g, float b, float a, float vr, float vg, float vb, float va) {
    }
}
