package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's AlphaModifier: fades an entity from one alpha to another.
 */
public class AlphaModifier extends EntityModifier {
    private final float fromAlpha;
    private final float toAlpha;

    public AlphaModifier(float duration, float fromAlpha, float toAlpha) {
        super(duration);
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    @Override
    protected void onSetValue(IEntity entity, float percent) {
        entity.setAlpha(between(fromAlpha, toAlpha, percent));
    }
}
