/*
 * Draws a bitmap at the canvas origin at its own size, ignoring the drawable's bounds, and reports
 * that size as both intrinsic and minimum size. Alpha and color filter changes go to the single
 * Paint, so they affect every later draw.
 */
package drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class BitmapDrawable2 extends Drawable {
    protected Bitmap bitmap;
    protected Paint paint;

    public BitmapDrawable2(Bitmap bitmap){
        this.bitmap = bitmap;

        paint = new Paint();
        // Dithering and bitmap filtering smooth the result when the canvas transform scales the
        // bitmap.
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas){
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    public int getIntrinsicHeight(){
        return bitmap.getHeight();
    }

    @Override
    public int getIntrinsicWidth(){
        return bitmap.getWidth();
    }

    @Override
    public int getMinimumHeight(){
        return bitmap.getHeight();
    }

    @Override
    public int getMinimumWidth(){
        return bitmap.getWidth();
    }

    /**
     * Always reports translucent whatever the bitmap's pixels, so callers treat it as possibly
     * transparent.
     */
    public int getOpacity(){
        return android.graphics.PixelFormat.TRANSLUCENT;
    }


    public void setAlpha(int alpha){
        paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter filter){
        paint.setColorFilter(filter);
    }
}
