package org.andengine.entity.particle;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's Particle: one entity of a particle system with its velocity,
 * acceleration, age and life time (0: lives on).
 */
public class Particle<T extends IEntity> {
    private final T entity;
    private float velocityX;
    private float velocityY;
    private float accelerationX;
    private float accelerationY;
    private float lifeTime;
    private float age;

    public Particle(T entity) {
        this.entity = entity;
    }

    public T getEntity() {
        return entity;
    }

    public float getAge() {
        return age;
    }

    public void setVelocity(float velocityX, float velocityY) {
        this.velocityX = velocityX;
        this.velocityY = velocityY;
    }

    public void setAcceleration(float accelerationX, float accelerationY) {
        this.accelerationX = accelerationX;
        this.accelerationY = accelerationY;
    }

    public void setLifeTime(float lifeTime) {
        this.lifeTime = lifeTime;
    }

    public boolean isExpired() {
        return lifeTime > 0 && age >= lifeTime;
    }

    void onUpdate(float secondsElapsed) {
        age += secondsElapsed;
        velocityX += accelerationX * secondsElapsed;
        velocityY += accelerationY * secondsElapsed;
        entity.setPosition(entity.getX() + velocityX * secondsElapsed, entity.getY() + velocityY * secondsElapsed);
    }

    /**
     * A random value from min to max.
     */
    public static float random(float min, float max) {
        return min + (float) Math.random() * (max - min);
    }
}
