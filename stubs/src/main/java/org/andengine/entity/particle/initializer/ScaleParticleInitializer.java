package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine's ScaleParticleInitializer: a random scale.
 */
public class ScaleParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
    private final float minScale;
    private final float maxScale;

    public ScaleParticleInitializer(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    @Override
    public void onInitializeParticle(Particle<T> particle) {
        particle.getEntity().setScale(Particle.random(minScale, maxScale));
    }
}
