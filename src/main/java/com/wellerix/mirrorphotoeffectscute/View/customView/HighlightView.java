package com.wellerix.mirrorphotoeffectscute.View.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.media.GeometryUtil;
import app.media.MatrixUtil;

/**
 * A drawable laid over an image view: it keeps its rectangle in image coordinates, maps it to the
 * view with the view's matrix, and can be moved, scaled and turned about its centre.
 */
public class HighlightView {
    private static final float MIN_SIZE = 20;

    protected View owner;
    protected Drawable content;
    protected Matrix matrix = new Matrix();
    protected RectF cropRect = new RectF();
    protected Rect imageBounds = new Rect();
    protected boolean maintainAspect;
    protected int padding;
    /**
     * Degrees, clockwise.
     */
    protected float rotation;

    public HighlightView(View owner, Drawable content) {
        this.owner = owner;
        this.content = content;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * @param m           maps image coordinates to the view
     * @param imageRect   the area, in image coordinates, the centre must stay in
     * @param cropRect    where the drawable starts, in image coordinates
     */
    public void setup(Context context, Matrix m, Rect imageRect, RectF cropRect, boolean maintainAspect) {
        this.matrix.set(m);
        this.imageBounds.set(imageRect);
        this.cropRect.set(cropRect);
        this.maintainAspect = maintainAspect;
    }

    /**
     * The drawable's rectangle in view coordinates, before rotation.
     */
    public RectF getDrawRect() {
        float[] pts = {cropRect.left, cropRect.top, cropRect.right, cropRect.bottom};
        MatrixUtil.mapPoints(matrix, pts);
        return new RectF(pts[0], pts[1], pts[2], pts[3]);
    }

    public float getRotation() {
        return rotation;
    }

    public void draw(Canvas canvas) {
        RectF r = getDrawRect();
        canvas.save();
        canvas.rotate(rotation, r.centerX(), r.centerY());
        content.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
        content.draw(canvas);
        drawDecoration(canvas, r);
        canvas.restore();
    }

    /**
     * Draws over the content in its turned frame; nothing here.
     */
    protected void drawDecoration(Canvas canvas, RectF r) {
    }

    /**
     * Turns a view point back by the rotation, into the frame of {@link #getDrawRect()}.
     */
    protected float[] toLocal(float x, float y) {
        RectF r = getDrawRect();
        Matrix m = new Matrix();
        m.setRotate(-rotation, r.centerX(), r.centerY());
        float[] p = {x, y};
        m.mapPoints(p);
        return p;
    }

    public boolean contains(float x, float y) {
        float[] p = toLocal(x, y);
        RectF r = getDrawRect();
        r.inset(-padding, -padding);
        return r.contains(p[0], p[1]);
    }

    /**
     * Moves by a distance in view coordinates; the centre stays within the image area.
     */
    public void moveBy(float dx, float dy) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] v = {dx, dy};
        inverse.mapVectors(v);
        float cx = Math.max(imageBounds.left, Math.min(imageBounds.right, cropRect.centerX() + v[0]));
        float cy = Math.max(imageBounds.top, Math.min(imageBounds.bottom, cropRect.centerY() + v[1]));
        cropRect.offset(cx - cropRect.centerX(), cy - cropRect.centerY());
    }

    /**
     * Follows a handle dragged from (x0, y0) to (x, y): scales by the change of its distance from
     * the centre and turns by the change of its angle around the centre.
     */
    public void growAndRotate(float x0, float y0, float x, float y) {
        RectF r = getDrawRect();
        float[] c = {r.centerX(), r.centerY()};
        double d0 = GeometryUtil.distanceBetween(c, new float[]{x0, y0});
        double d = GeometryUtil.distanceBetween(c, new float[]{x, y});
        if (d0 > 0) {
            float f = (float) (d / d0);
            if (cropRect.width() * f >= MIN_SIZE && cropRect.height() * f >= MIN_SIZE) {
                float hw = cropRect.width() * f / 2, hh = cropRect.height() * f / 2;
                float cx = cropRect.centerX(), cy = cropRect.centerY();
                cropRect.set(cx - hw, cy - hh, cx + hw, cy + hh);
            }
        }
        // angleBetween measures from the y axis towards x, the other way round from the canvas.
        rotation -= (float) (GeometryUtil.angleBetween(new float[]{x, y}, c)
                - GeometryUtil.angleBetween(new float[]{x0, y0}, c));
    }
}
