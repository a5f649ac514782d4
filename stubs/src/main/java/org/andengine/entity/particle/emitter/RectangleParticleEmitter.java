package org.andengine.entity.particle.emitter;

import org.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine's RectangleParticleEmitter: particles start at random points of a
 * rectangle given by its centre and size.
 */
public class RectangleParticleEmitter {
    private final float centerX;
    private final float centerY;
    private final float width;
    private final float height;

    public RectangleParticleEmitter(float centerX, float centerY, float width, float height) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
    }

    /**
     * A random point of the rectangle, as {x, y}.
     */
    public float[] nextPosition() {
        return new float[]{centerX + Particle.random(-width / 2, width / 2), centerY + Particle.random(-height / 2, height / 2)};
    }
}
