package org.andengine.input.touch;

/**
 * Stand-in for AndEngine's TouchEvent: a touch at a point of the scene.
 */
public class TouchEvent {
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
