package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's ParallelEntityModifier: runs its modifiers together, in the order given;
 * it finishes when all of them have.
 */
public class ParallelEntityModifier extends EntityModifier {
    private final EntityModifier[] modifiers;

    public ParallelEntityModifier(EntityModifier... modifiers) {
        // With no modifiers the duration is 0 and it finishes on its first update; AndEngine's
        // ParallelModifier rejects an empty list.
        super(longest(modifiers));
        this.modifiers = modifiers;
    }

    private static float longest(EntityModifier[] modifiers) {
        float duration = 0;
        for (EntityModifier modifier : modifiers) {
            duration = Math.max(duration, modifier.getDuration());
        }
        return duration;
    }

    @Override
    protected void onSetValue(IEntity entity, float percent) {
    }

    @Override
    public void onUpdate(float secondsElapsed, IEntity entity) {
        for (EntityModifier modifier : modifiers) {
            modifier.onUpdate(secondsElapsed, entity);
        }
        super.onUpdate(secondsElapsed, entity);
    }
}
