package org.andengine.opengl.texture;

import java.util.HashSet;
import java.util.Set;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Stand-in for AndEngine's TextureManager: keeps the set of loaded textures (no GL upload).
 */
public class TextureManager {
    private final Set<BitmapTextureAtlas> loaded = new HashSet<>();

    /**
     * False when the texture was loaded already.
     */
    public boolean loadTexture(BitmapTextureAtlas texture) {
        return loaded.add(texture);
    }

    /**
     * False when the texture was not loaded.
     */
    public boolean unloadTexture(BitmapTextureAtlas texture) {
        return loaded.remove(texture);
    }
}
