package com.wellerix.mirrorphotoeffectscute.View.customView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that always covers itself with its picture: one finger drags it, two fingers
 * zoom it (up to {@link #MAX_ZOOM} times the covering size). The image matrix is public so that
 * mirrored copies can be aligned with it; a mirrored matrix has a negative scale on its axis.
 */
public class TouchImageView extends AppCompatImageView {
    public static final float MAX_ZOOM = 4f;

    public interface OnMoveListener {
        void onMove(float dx, float dy);
    }

    public interface OnScaleEndListener {
        void onScaleEnd(float scale);
    }

    public Matrix matrix = new Matrix();

    private OnMoveListener moveListener;
    private OnScaleEndListener scaleEndListener;
    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;
    private int activePointer = -1;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = getZoom();
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (scaleEndListener != null) {
                    scaleEndListener.onScaleEnd(getZoom());
                }
            }
        });
    }

    public void setMoveListener(OnMoveListener listener) {
        moveListener = listener;
    }

    public void setScaleEndListener(OnScaleEndListener listener) {
        scaleEndListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (matrix != null) {
            applyZoom(1f, -1, -1);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw > 0 && oldh > 0) {
            float[] center = centerOnImage(this, oldw, oldh);
            applyZoom(getZoom(), center[0], center[1]);
        } else {
            applyZoom(1f, -1, -1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointer = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(activePointer);
                if (index < 0 || event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
                    break;
                }
                float dx = event.getX(index) - lastX;
                float dy = event.getY(index) - lastY;
                lastX = event.getX(index);
                lastY = event.getY(index);
                matrix.postTranslate(dx, dy);
                fixTranslation();
                setImageMatrix(matrix);
                if (moveListener != null) {
                    moveListener.onMove(dx, dy);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    startDrag(event, 1 - event.getActionIndex());
                }
                break;
        }
        return true;
    }

    private void startDrag(MotionEvent event, int index) {
        activePointer = event.getPointerId(index);
        lastX = event.getX(index);
        lastY = event.getY(index);
    }

    /**
     * Shifts the matrix so that the picture covers the view on each axis where it is large
     * enough, and centres it on an axis where it is not.
     */
    public void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        matrix.postTranslate(fix(r.left, r.right, getWidth()), fix(r.top, r.bottom, getHeight()));
    }

    private static float fix(float start, float end, int size) {
        if (end - start <= size) {
            return (size - end - start) / 2f;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    /**
     * Shows the same zoom and the same picture point at the centre as {@code other}, unmirrored.
     */
    public void setZoom(TouchImageView other) {
        float[] center = centerOnImage(other, other.getWidth(), other.getHeight());
        applyZoom(other.getZoom(), center[0], center[1]);
    }

    /**
     * Mirrors {@code a} left to right: this view shows what {@code a} shows at the opposite x.
     */
    public void alignWith(TouchImageView a) {
        alignWith(a, a);
    }

    /**
     * Mirrors {@code a} top to bottom.
     */
    public void alignWithMirrored(TouchImageView a) {
        float[] m = values(a.matrix);
        m[Matrix.MSCALE_Y] = -m[Matrix.MSCALE_Y];
        m[Matrix.MTRANS_Y] = getHeight() - m[Matrix.MTRANS_Y];
        matrix.setValues(m);
        setImageMatrix(matrix);
    }

    /**
     * Mirrors {@code a} left to right and takes the vertical placement of {@code b}, the view
     * beside it.
     */
    public void alignWith(TouchImageView a, TouchImageView b) {
        float[] v = values(a.matrix);
        float[] m = values(b.matrix);
        m[Matrix.MSCALE_X] = -v[Matrix.MSCALE_X];
        m[Matrix.MTRANS_X] = getWidth() - v[Matrix.MTRANS_X];
        matrix.setValues(m);
        setImageMatrix(matrix);
    }

    /**
     * How many times larger than the covering size the picture is shown.
     */
    public float getZoom() {
        float base = coverScale();
        return base > 0 ? Math.abs(values(matrix)[Matrix.MSCALE_X]) / base : 1f;
    }

    private float coverScale() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0) {
            return 0;
        }
        return Math.max((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
    }

    /**
     * Picture point shown at the centre of a view of the given size.
     */
    private static float[] centerOnImage(TouchImageView view, int w, int h) {
        float[] p = {w / 2f, h / 2f};
        Matrix inverse = new Matrix();
        if (!view.matrix.invert(inverse)) {
            return new float[]{-1, -1};
        }
        inverse.mapPoints(p);
        return p;
    }

    /**
     * Scales the picture to {@code zoom} times the covering size with picture point (cx, cy) at
     * the centre, or the picture's centre when cx is negative.
     */
    private void applyZoom(float zoom, float cx, float cy) {
        float base = coverScale();
        if (base == 0) {
            return;
        }
        Drawable d = getDrawable();
        if (cx < 0) {
            cx = d.getIntrinsicWidth() / 2f;
            cy = d.getIntrinsicHeight() / 2f;
        }
        float scale = base * Math.max(1f, Math.min(zoom, MAX_ZOOM));
        matrix.setScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f - cx * scale, getHeight() / 2f - cy * scale);
        fixTranslation();
        setImageMatrix(matrix);
    }

    private static float[] values(Matrix m) {
        float[] v = new float[9];
        m.getValues(v);
        return v;
    }
}
