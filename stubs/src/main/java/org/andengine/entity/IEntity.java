package org.andengine.entity;

/**
 * Stand-in for AndEngine's IEntity: a node of the scene as the modifiers and the scene see it.
 */
public interface IEntity {
    float getX();

    float getY();

    void setPosition(float x, float y);

    void setScale(float scale);

    void setAlpha(float alpha);

    void setRotation(float rotation);

    void onUpdate(float secondsElapsed);
}
