package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's ScaleModifier: scales an entity from one factor to another.
 */
public class ScaleModifier extends EntityModifier {
    private final float fromScale;
    private final float toScale;

    public ScaleModifier(float duration, float fromScale, float toScale) {
        super(duration);
        this.fromScale = fromScale;
        this.toScale = toScale;
    }

    @Override
    protected void onSetValue(IEntity entity, float percent) {
        entity.setScale(between(fromScale, toScale, percent));
    }
}
