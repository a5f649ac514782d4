package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Stand-in for AndEngine's TextureRegion: a rectangle of a texture atlas.
 */
public class TextureRegion {
    private final BitmapTextureAtlas texture;
    private final float x;
    private final float y;
    private final float width;
    private final float height;

    /**
     * Only stores these; AndEngine also computes texture coordinates from them.
     */
    public TextureRegion(BitmapTextureAtlas texture, float x, float y, float width, float height) {
        this.texture = texture;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
