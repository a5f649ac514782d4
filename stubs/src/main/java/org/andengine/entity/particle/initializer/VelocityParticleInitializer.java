package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine's VelocityParticleInitializer: a random velocity within the bounds.
 */
public class VelocityParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
    private final float minVelocityX;
    private final float maxVelocityX;
    private final float minVelocityY;
    private final float maxVelocityY;

    public VelocityParticleInitializer(float minVelocityX, float maxVelocityX, float minVelocityY, float maxVelocityY) {
        this.minVelocityX = minVelocityX;
        this.maxVelocityX = maxVelocityX;
        this.minVelocityY = minVelocityY;
        this.maxVelocityY = maxVelocityY;
    }

    @Override
    public void onInitializeParticle(Particle<T> particle) {
        particle.setVelocity(Particle.random(minVelocityX, maxVelocityX), Particle.random(minVelocityY, maxVelocityY));
    }
}
