/*
 * Contract for a shadow caster: it reports its offset and size, draws itself, takes integer
 * bounds, and tests whether it fits a rectangle.
 */
package com.wellerix.mirrorphotoeffectscute.View.customView.drawable;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface ShadowSource {
	float getOffsetX();

	float getOffsetY();

	float getWidth();

	float getHeight();

	/**
	 * draw and setBounds match Drawable's signatures, so a BitmapDrawable subclass satisfies them
	 * without extra code.
	 */
	void draw(Canvas canvas);
	
	void setBounds(int left, int top, int right, int bottom);

	boolean fitsWithin(RectF size);
}
