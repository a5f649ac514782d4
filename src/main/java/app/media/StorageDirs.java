/*
 * Fixed storage paths for saved images, both under one folder at the root of primary external
 * storage, computed once at class load.
 */
package app.media;

import android.os.Environment;

public class StorageDirs {
    public static final String rootDir = Environment.getExternalStorageDirectory() + "/StickerCamera";
    public static final String imageDir;

    static {
        imageDir = rootDir + "/image";
    }
}
