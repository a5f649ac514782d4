package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's JumpModifier: moves an entity from one point to another along an arc
 * that rises jumpHeight above the straight line halfway through.
 */
public class JumpModifier extends EntityModifier {
    private final float fromX;
    private final float toX;
    private final float fromY;
    private final float toY;
    private final float jumpHeight;

    public JumpModifier(float duration, float fromX, float toX, float fromY, float toY, float jumpHeight) {
        super(duration);
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        this.jumpHeight = jumpHeight;
    }

    @Override
    protected void onSetValue(IEntity entity, float percent) {
        float rise = 4 * jumpHeight * percent * (1 - percent);
        entity.setPosition(between(fromX, toX, percent), between(fromY, toY, percent) - rise);
    }
}
