package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine's RotationParticleInitializer: a random rotation in degrees.
 */
public class RotationParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
    private final float minRotation;
    private final float maxRotation;

    public RotationParticleInitializer(float minRotation, float maxRotation) {
        this.minRotation = minRotation;
        this.maxRotation = maxRotation;
    }

    @Override
    public void onInitializeParticle(Particle<T> particle) {
        particle.getEntity().setRotation(Particle.random(minRotation, maxRotation));
    }
}
