/*
 * Adds to HighlightView a selected flag, a delete handle and a scale/rotate handle. The owner view
 * sets the flag and asks hitDeleteHandle and hitRotateHandle on a press; both answer true only
 * while selected. Decoration is drawn inside HighlightView's rotated canvas, and hit tests undo
 * that rotation with toLocal, so the handles stay under the finger at any angle.
 */
package com.wellerix.mirrorphotoeffectscute.View.customView;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.wellerix.mirrorphotoeffectscute.R;

/**
 * A highlight the user selects: when selected it shows a frame in the style's accent colour, a
 * delete handle on its top-left corner and a scale/rotate handle on its bottom-right corner.
 */
public class SelectableHighlight extends HighlightView {

    public interface OnDeleteClickListener {
        void onDeleteClick();
    }

    private boolean selected;
    private OnDeleteClickListener deleteListener;
    private Drawable deleteHandle;
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float handleRadius;

    public SelectableHighlight(View owner, int styleId, Drawable content) {
        super(owner, content);
        // Reads colorAccent from the given style; without it the frame is white.
        TypedArray a = owner.getContext().obtainStyledAttributes(styleId,
                new int[]{androidx.appcompat.R.attr.colorAccent});
        framePaint.setColor(a.getColor(0, Color.WHITE));
        a.recycle();
        framePaint.setStyle(Paint.Style.STROKE);
        // Stroke of 2 dp: 6 pixels on a density-3 screen.
        framePaint.setStrokeWidth(2 * owner.getResources().getDisplayMetrics().density);
        deleteHandle = owner.getResources().getDrawable(R.drawable.ic_close_black);
        // Hit radius is half the larger of the icon width and 24 dp; at density 2 a 36 px icon
        // gives max(36, 48) / 2 = 24 px.
        handleRadius = Math.max(deleteHandle.getIntrinsicWidth(), 24 * owner.getResources().getDisplayMetrics().density) / 2;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Tells the delete listener, if any, that the delete handle was clicked.
     */
    public void deleteClicked() {
        if (deleteListener != null) deleteListener.onDeleteClick();
    }

    public boolean hitDeleteHandle(float x, float y) {
        RectF r = frameRect();
        return selected && hitHandle(x, y, r.left, r.top);
    }

    public boolean hitRotateHandle(float x, float y) {
        RectF r = frameRect();
        return selected && hitHandle(x, y, r.right, r.bottom);
    }

    private boolean hitHandle(float x, float y, float hx, float hy) {
        float[] p = toLocal(x, y);
        return Math.hypot(p[0] - hx, p[1] - hy) <= handleRadius;
    }

    /**
     * The padded rectangle is the same area contains() accepts, so the handles sit on the corners
     * of the touchable area.
     */
    private RectF frameRect() {
        RectF r = getDrawRect();
        r.inset(-padding, -padding);
        return r;
    }

    @Override
    protected void drawDecoration(Canvas canvas, RectF drawRect) {
        if (!selected) return;
        RectF r = frameRect();
        canvas.drawRect(r, framePaint);
        int h = (int) handleRadius;
        deleteHandle.setBounds((int) r.left - h, (int) r.top - h, (int) r.left + h, (int) r.top + h);
        deleteHandle.draw(canvas);
        canvas.drawCircle(r.right, r.bottom, handleRadius, framePaint);
    }
}
