/*
 * Keeps a list of SelectableHighlight objects drawn over the zoomable image and routes touches to
 * them. A press checks the selected one's delete handle, then its rotate handle, then the list
 * from the top; the highlight found stays the target until release, and moves either drag it or
 * scale and turn it. At most one highlight is selected at a time.
 */
package com.wellerix.mirrorphotoeffectscute.View.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.zoom.ZoomImageView;
import ui.gesture.OnSingleTapListener;

/**
 * An image view that carries selectable drawables over its image. A touch on a drawable selects
 * and drags it, the selected one's handles delete it or scale and turn it, and a tap on nothing
 * clears the selection.
 */
public class MyImageViewDrawableOverlay extends ZoomImageView {

    public interface OnDrawableEventListener {
        void onDrawableMoveStarted(SelectableHighlight selectableHighlight);

        void onDrawableChanged(SelectableHighlight drawable, SelectableHighlight selectedHighlight);

        void onDrawableMoveEnded(SelectableHighlight selectableHighlight);

        void onDrawableSelected(HighlightView hv);

        void onDrawableSingleTap(SelectableHighlight selectableHighlight);
    }

    /**
     * NONE means the press hit no highlight; GROW comes from the rotate handle.
     */
    private static final int NONE = 0, MOVE = 1, GROW = 2;

    private List<SelectableHighlight> highlights = new ArrayList<>();
    private SelectableHighlight selected;
    private SelectableHighlight touched;
    private OnDrawableEventListener drawableListener;
    private OnSingleTapListener singleTapListener;
    private int mode = NONE;
    /**
     * Press position for the tap test, and previous event position, so each move applies only its
     * own step.
     */
    private float downX, downY, lastX, lastY;
    private boolean moved;
    /**
     * Pixels a finger may stray from the press before the gesture stops counting as a tap.
     */
    private int touchSlop;

    public MyImageViewDrawableOverlay(Context context) {
        this(context, null);
    }

    public MyImageViewDrawableOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDrawableEventListener(OnDrawableEventListener listener) {
        this.drawableListener = listener;
    }

    public void setSingleTapListener(OnSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    public void addHighlightView(SelectableHighlight hv) {
        highlights.add(hv);
        invalidate();
    }

    public void removeHighlightView(SelectableHighlight hv) {
        highlights.remove(hv);
        // Clearing the selection keeps a removed highlight's handles out of later hit tests.
        if (selected == hv) selected = null;
        invalidate();
    }

    public SelectableHighlight getSelectedHighlightView() {
        return selected;
    }

    /**
     * Selects hv, or clears the selection for null.
     */
    public void setSelectedHighlightView(SelectableHighlight hv) {
        // The old highlight's flag is cleared first, so only one draws its frame and handles.
        if (selected != null) selected.setSelected(false);
        selected = hv;
        if (hv != null) {
            hv.setSelected(true);
            if (drawableListener != null) drawableListener.onDrawableSelected(hv);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Later highlights paint on top, matching findHighlightAt's search from the end.
        for (SelectableHighlight hv : highlights) {
            hv.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                mode = NONE;
                touched = null;
                // A delete hit consumes the press without setting touched or a mode, so its
                // release is handled like a release over empty space.
                if (selected != null && selected.hitDeleteHandle(x, y)) {
                    selected.deleteClicked();
                    return true;
                }
                // Checked before the list, so the rotate handle wins even where another highlight
                // lies on top of it.
                if (selected != null && selected.hitRotateHandle(x, y)) {
                    mode = GROW;
                    touched = selected;
                } else {
                    touched = findHighlightAt(x, y);
                    if (touched != null) {
                        mode = MOVE;
                        // Touching an unselected highlight selects it and drags it in the same
                        // gesture.
                        setSelectedHighlightView(touched);
                    }
                }
                if (touched != null && drawableListener != null)
                    drawableListener.onDrawableMoveStarted(touched);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, moved stays true for the rest of the gesture, even if the
                // finger comes back.
                if (Math.hypot(x - downX, y - downY) > touchSlop) moved = true;
                if (touched != null) {
                    // Steps from the previous event: x at 100, 104, 110 moves the highlight by 4
                    // then 6 pixels.
                    if (mode == MOVE) touched.moveBy(x - lastX, y - lastY);
                    else touched.growAndRotate(lastX, lastY, x, y);
                    if (drawableListener != null) drawableListener.onDrawableChanged(touched, selected);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (touched != null) {
                    if (drawableListener != null) {
                        drawableListener.onDrawableMoveEnded(touched);
                        // A release without movement also counts as a tap on the highlight.
                        if (!moved) drawableListener.onDrawableSingleTap(touched);
                    }
                } else if (!moved && mode == NONE) {
                    setSelectedHighlightView(null);
                    if (singleTapListener != null) singleTapListener.onSingleTap();
                }
                touched = null;
                mode = NONE;
                return true;
            default:
                // Other actions, such as a second finger or a cancel, go to ZoomImageView.
                return super.onTouchEvent(event);
        }
    }

    /**
     * The topmost highlight under the point, the last added first.
     */
    private SelectableHighlight findHighlightAt(float x, float y) {
        for (int i = highlights.size() - 1; i >= 0; i--) {
            if (highlights.get(i).contains(x, y)) return highlights.get(i);
        }
        return null;
    }
}
