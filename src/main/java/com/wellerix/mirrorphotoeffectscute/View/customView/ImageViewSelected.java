/*
 * Draws the normal image and, only while the view's selected state is set, strokes a frame along
 * its edges using a width and colour read from resources once at construction.
 */
package com.wellerix.mirrorphotoeffectscute.View.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.wellerix.mirrorphotoeffectscute.R;

/**
 * An image button that draws a frame around itself while it is selected.
 */
public class ImageViewSelected extends AppCompatImageView {
    private final Paint framePaint = new Paint();

    public ImageViewSelected(Context context) {
        this(context, null);
    }

    public ImageViewSelected(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(getResources().getDimension(R.dimen.selected_frame_width));
        framePaint.setColor(getResources().getColor(R.color.selected_frame));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            // A stroke is centred on its path, so insetting by half the width keeps the whole line
            // inside the view; a width of 4 gives a rectangle from 2 to width minus 2.
            float half = framePaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, framePaint);
        }
    }
}
