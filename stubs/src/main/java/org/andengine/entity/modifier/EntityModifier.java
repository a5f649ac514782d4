package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's entity modifiers: changes an entity over a duration. Each update sets
 * the value for the time reached; at the end {@link #onModifierFinished(IEntity)} is called once.
 */
public abstract class EntityModifier {
    private final float duration;
    private float elapsed;
    private boolean finished;

    protected EntityModifier(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }

    public boolean isFinished() {
        return finished;
    }

    public void onUpdate(float secondsElapsed, IEntity entity) {
        if (finished) {
            return;
        }
        elapsed = Math.min(duration, elapsed + secondsElapsed);
        onSetValue(entity, duration <= 0 ? 1 : elapsed / duration);
        if (elapsed >= duration) {
            finished = true;
            onModifierFinished(entity);
        }
    }

    /**
     * Sets the entity's value for the share of the duration reached (0 to 1).
     */
    protected abstract void onSetValue(IEntity entity, float percent);

    /**
     * Called once when the modifier has finished.
     */
    protected void onModifierFinished(IEntity entity) {
    }

    static float between(float from, float to, float percent) {
        return from + (to - from) * percent;
    }
}
