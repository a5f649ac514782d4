package org.andengine.engine.camera;

/**
 * Stand-in for AndEngine's Camera: the visible part of the scene, kept as plain values.
 */
public class Camera {
    private final float x;
    private final float y;
    private final float width;
    private final float height;

    public Camera(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
