package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.initializer.IParticleInitializer;

/**
 * Stand-in for AndEngine's ExpireParticleInitializer: a random life time in seconds.
 */
public class ExpireParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
    private final float minLifeTime;
    private final float maxLifeTime;

    public ExpireParticleInitializer(float minLifeTime, float maxLifeTime) {
        this.minLifeTime = minLifeTime;
        this.maxLifeTime = maxLifeTime;
    }

    @Override
    public void onInitializeParticle(Particle<T> particle) {
        particle.setLifeTime(Particle.random(minLifeTime, maxLifeTime));
    }
}
