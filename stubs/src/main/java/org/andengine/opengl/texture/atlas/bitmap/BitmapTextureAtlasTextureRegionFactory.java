package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: places an image on an atlas and
 * returns its region, sized from the image itself.
 */
public class BitmapTextureAtlasTextureRegionFactory {

    public static TextureRegion createFromAsset(BitmapTextureAtlas atlas, Context context, String assetPath, int x, int y) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Opens the asset path as given, whereas AndEngine's factory first prefixes it with the
        // base path set by setAssetBasePath.
        try (InputStream in = context.getAssets().open(assetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot open asset " + assetPath, e);
        }
        return place(atlas, x, y, options.outWidth, options.outHeight);
    }

    public static TextureRegion createFromSource(BitmapTextureAtlas atlas, FileBitmapTextureAtlasSource source, int x, int y) {
        return place(atlas, x, y, source.getTextureWidth(), source.getTextureHeight());
    }

    private static TextureRegion place(BitmapTextureAtlas atlas, int x, int y, int width, int height) {
        atlas.checkFits(x, y, width, height);
        return new TextureRegion(atlas, x, y, width, height);
    }
}
