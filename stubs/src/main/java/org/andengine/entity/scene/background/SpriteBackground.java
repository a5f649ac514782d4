package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

/**
 * Stand-in for AndEngine's SpriteBackground: a sprite behind the scene, on black.
 */
public class SpriteBackground extends Background {
    private final Sprite sprite;

    public SpriteBackground(Sprite sprite) {
        super(0, 0, 0);
        this.sprite = sprite;
    }

    public Sprite getSprite() {
        return sprite;
    }
}
