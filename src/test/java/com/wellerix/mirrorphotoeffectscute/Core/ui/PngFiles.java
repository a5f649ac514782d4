package com.wellerix.mirrorphotoeffectscute.Core.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photos for the gallery and mirror tests.
 */
public class PngFiles {
    /**
     * Writes a real PNG of w x h under the device's DCIM folder: left half red, right half blue,
     * with a green top-left quarter, so every flip moves a colour.
     */
    public static File writePng(String name, int w, int h) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                bitmap.setPixel(x, y, x < w / 2 ? (y < h / 2 ? Color.GREEN : Color.RED) : Color.BLUE);
            }
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
