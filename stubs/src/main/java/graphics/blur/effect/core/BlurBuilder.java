/*
 * Stand-in for the blur library's builder (package graphics.blur.effect.core, not served by any
 * registry): written from its callers. It shrinks the bitmap by the scale, box-blurs it with the
 * radius (a horizontal and a vertical pass, twice) and shows the result in the image view, which
 * stretches it back to its size.
 */
package graphics.blur.effect.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class BlurBuilder {
    private int radius = 10;
    private int scale = 1;
    private Bitmap source;

    BlurBuilder(Context context) {
    }

    public BlurBuilder radius(int radius) {
        this.radius = radius;
        return this;
    }

    public BlurBuilder scale(int scale) {
        this.scale = scale;
        return this;
    }

    public BlurBuilder from(Bitmap bitmap) {
        this.source = bitmap;
        return this;
    }

    public void into(ImageView imageView) {
        imageView.setImageBitmap(blur());
    }

    private Bitmap blur() {
        int w = Math.max(1, source.getWidth() / scale), h = Math.max(1, source.getHeight() / scale);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, tmp, w, h, 1, w);
            boxBlur(tmp, pixels, h, w, w, 1);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each pixel with its radius neighbours along lines of length len (step apart);
     * lines are count, lineStep apart. Edge pixels are repeated past the ends.
     */
    private void boxBlur(int[] in, int[] out, int count, int len, int lineStep, int step) {
        int div = 2 * radius + 1;
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, len) * step];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | (b / div);
                int p = in[base + clamp(i - radius, len) * step];
                int q = in[base + clamp(i + radius + 1, len) * step];
                a += (q >>> 24) - (p >>> 24);
                r += ((q >> 16) & 0xff) - ((p >> 16) & 0xff);
                g += ((q >> 8) & 0xff) - ((p >> 8) & 0xff);
                b += (q & 0xff) - (p & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
