/*
 * Draws a bitmap with a blurred alpha silhouette of itself behind it as a shadow. The constructor
 * builds the shadow bitmap once, using a 5-pixel OUTER blur. draw stretches that shadow into the
 * drawable's own bounds and then draws the bitmap over it, so the shadow follows whatever bounds
 * the drawable is given. The visible flag turns off only the shadow. The offsets are kept for
 * ShadowSource callers and fitsWithin; drawing does not read them.
 */
package com.wellerix.mirrorphotoeffectscute.View.customView.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

public class ShadowBitmapDrawable extends BitmapDrawable implements ShadowSource {
	boolean visible = true;
	Bitmap shadowBitmap;
	Rect bounds = new Rect();
	private float offsetX = 0;
	private float offsetY = 0;
	Paint paint;
	/**
	 * OUTER blurs only outside the shape's edge, so the shadow bitmap is a halo and its interior
	 * stays clear.
	 */
	BlurMaskFilter blurFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.OUTER);

	public ShadowBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setMaskFilter(blurFilter);

		// blurred alpha outline of the bitmap, drawn behind it as the shadow
		int[] offset = new int[2];
		shadowBitmap = getBitmap().extractAlpha(paint, offset);
	}

	/**
	 * This overloads rather than overrides Drawable.setVisible(boolean, boolean). It hides only
	 * the shadow; super.draw still paints the bitmap.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		invalidateSelf();
	}

	@Override
	public float getOffsetX() {
		return offsetX;
	}

	@Override
	public float getOffsetY() {
		return offsetY;
	}

	@Override
	public float getHeight() {
		// This is the bitmap's intrinsic size, scaled for the resource density, not the current
		// bounds.
		return getIntrinsicHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		if(visible) {
			copyBounds(bounds);
			// With a null source rect, the whole shadow bitmap is scaled into the bounds. It is
			// drawn before super.draw so it sits behind the image.
			canvas.drawBitmap(shadowBitmap, null, bounds, null);
		}
		super.draw(canvas);
	}
	
	@Override
	public boolean fitsWithin(RectF size) {
		// The test passes when the rectangle is at least as wide and tall as the offsets. For
		// example, offsets (10, 5) against an 8×20 rectangle give false, because 8 < 10.
		return size.width() >= offsetX
		    && size.height() >= offsetY;
	}
	
	/**
	 * This only stores the values; no redraw is requested.
	 */
	public void setOffset(float offsetX, float offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	public float getWidth() {
		return getIntrinsicWidth();
	}
}
