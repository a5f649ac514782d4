package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Stand-in for AndEngine's FileBitmapTextureAtlasSource: an image file, sized from its header.
 */
public class FileBitmapTextureAtlasSource {
    private final File file;
    private final int textureWidth;
    private final int textureHeight;

    private FileBitmapTextureAtlasSource(File file, int textureWidth, int textureHeight) {
        this.file = file;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    public static FileBitmapTextureAtlasSource create(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return new FileBitmapTextureAtlasSource(file, options.outWidth, options.outHeight);
    }

    public int getTextureWidth() {
        return textureWidth;
    }

    public int getTextureHeight() {
        return textureHeight;
    }
}
