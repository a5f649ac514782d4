package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine's AccelerationParticleInitializer: a fixed acceleration.
 */
public class AccelerationParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
    private final float accelerationX;
    private final float accelerationY;

    public AccelerationParticleInitializer(float accelerationX, float accelerationY) {
        this.accelerationX = accelerationX;
        this.accelerationY = accelerationY;
    }

    @Override
    public void onInitializeParticle(Particle<T> particle) {
        // Replaces the acceleration; AndEngine's version adds to it, so several such initializers
        // stack there.
        particle.setAcceleration(accelerationX, accelerationY);
    }
}
