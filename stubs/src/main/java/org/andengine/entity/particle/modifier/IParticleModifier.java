package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine's IParticleModifier: changes a living particle on each update.
 */
public interface IParticleModifier<T extends IEntity> {
    void onUpdateParticle(Particle<T> particle);
}
