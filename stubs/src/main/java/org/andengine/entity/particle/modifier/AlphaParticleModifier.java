package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine's AlphaParticleModifier: while a particle's age is from fromTime to
 * toTime, its alpha goes from fromAlpha to toAlpha.
 */
public class AlphaParticleModifier<T extends IEntity> implements IParticleModifier<T> {
    private final float fromTime;
    private final float toTime;
    private final float fromAlpha;
    private final float toAlpha;

    public AlphaParticleModifier(float fromTime, float toTime, float fromAlpha, float toAlpha) {
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    @Override
    public void onUpdateParticle(Particle<T> particle) {
        float age = particle.getAge();
        if (age >= fromTime && age < toTime) {
            float percent = (age - fromTime) / (toTime - fromTime);
            particle.getEntity().setAlpha(fromAlpha + (toAlpha - fromAlpha) * percent);
        }
    }
}
