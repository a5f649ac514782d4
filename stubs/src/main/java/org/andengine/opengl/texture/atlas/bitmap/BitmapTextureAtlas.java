package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/**
 * Stand-in for AndEngine's BitmapTextureAtlas: a texture of a fixed size that bitmaps are placed
 * on. No pixels are kept; a bitmap placed outside the atlas is refused.
 */
public class BitmapTextureAtlas {
    private final int width;
    private final int height;
    private final TextureOptions textureOptions;

    public BitmapTextureAtlas(TextureManager textureManager, int width, int height, TextureOptions textureOptions) {
        this.width = width;
        this.height = height;
        this.textureOptions = textureOptions;
    }

    void checkFits(int x, int y, int sourceWidth, int sourceHeight) {
        if (x < 0 || y < 0 || x + sourceWidth > width || y + sourceHeight > height) {
            throw new IllegalArgumentException("Source " + sourceWidth + "x" + sourceHeight + " at " + x + "," + y
                    + " does not fit the " + width + "x" + height + " atlas");
        }
    }
}
