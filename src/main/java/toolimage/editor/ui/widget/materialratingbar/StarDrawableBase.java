/*
 * Gives the rating-bar star drawables shared alpha, colour filter and tint handling. draw shifts
 * the canvas to the top-left corner of the bounds and asks the subclass to draw its stars in local
 * coordinates. Tint changes and state changes rebuild a PorterDuff filter from the tint list's
 * colour for the current state. Subclasses get the filter to paint with from
 * getColorFilterForDrawing, where a colour filter that has been set takes priority over the tint.
 */
package toolimage.editor.ui.widget.materialratingbar;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A tintable drawable that draws its stars inside its bounds; subclasses draw from (0, 0) with
 * the bounds' size. An explicit colour filter wins over the tint.
 */
abstract class StarDrawableBase extends Drawable implements Tintable {
    /**
     * Runs 0 to 255 and starts opaque. It is protected so that subclasses can apply it when they
     * paint.
     */
    protected int alpha = 0xFF;
    private ColorFilter colorFilter;
    private ColorStateList tintList;
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    private PorterDuffColorFilter tintFilter;

    protected abstract void drawStars(Canvas canvas, int width, int height);

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Empty bounds draw nothing, so subclasses never receive a zero width or height.
        if (bounds.width() == 0 || bounds.height() == 0) {
            return;
        }
        // save and restoreToCount undo the translate, leaving the caller's canvas as it was.
        int saveCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        drawStars(canvas, bounds.width(), bounds.height());
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setTint(int tint) {
        // A single colour becomes a stateless list, so isStateful returns false afterwards.
        setTintList(ColorStateList.valueOf(tint));
    }

    @Override
    public void setTintList(ColorStateList tint) {
        tintList = tint;
        updateTintFilter();
        invalidateSelf();
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
        updateTintFilter();
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return tintList != null && tintList.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        updateTintFilter();
        // Reports that a redraw is needed whenever a tint is in use, even if the colour for the
        // new state is the same.
        return tintList != null && tintMode != null;
    }

    protected ColorFilter getColorFilterForDrawing() {
        return colorFilter != null ? colorFilter : tintFilter;
    }

    private void updateTintFilter() {
        // With no list or no mode, the tint filter is null. Otherwise the list's colour for the
        // current state, or its default colour when the state has no entry, is combined with the
        // mode, which is SRC_IN unless it has been changed.
        tintFilter = tintList == null || tintMode == null ? null
                : new PorterDuffColorFilter(tintList.getColorForState(getState(), tintList.getDefaultColor()), tintMode);
    }
}
