package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.modifier.EntityModifier;

/**
 * Stand-in for AndEngine's Entity: position, scale, rotation, alpha, children and running modifiers
 * kept as plain state. Nothing is drawn; {@link #onUpdate(float)} advances the modifiers and the
 * children.
 */
public class Entity implements IEntity {
    private float x;
    private float y;
    private float scale = 1;
    private float rotation;
    private float alpha = 1;
    private final List<IEntity> children = new ArrayList<>();
    private final List<EntityModifier> modifiers = new ArrayList<>();

    public Entity(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * AndEngine throws IllegalStateException when the child already has a parent; this stub adds
     * any child, even the same one twice, and sets no parent on it.
     */
    public void attachChild(IEntity child) {
        children.add(child);
    }

    public boolean detachChild(IEntity child) {
        return children.remove(child);
    }

    public List<IEntity> getChildren() {
        return children;
    }

    public void registerEntityModifier(EntityModifier modifier) {
        modifiers.add(modifier);
    }

    public List<EntityModifier> getEntityModifiers() {
        return modifiers;
    }

    /**
     * Runs each modifier for the elapsed time, drops the finished ones, then updates the children.
     */
    @Override
    public void onUpdate(float secondsElapsed) {
        for (EntityModifier modifier : new ArrayList<>(modifiers)) {
            modifier.onUpdate(secondsElapsed, this);
            if (modifier.isFinished()) {
                modifiers.remove(modifier);
            }
        }
        for (IEntity child : new ArrayList<>(children)) {
            child.onUpdate(secondsElapsed);
        }
    }
}
