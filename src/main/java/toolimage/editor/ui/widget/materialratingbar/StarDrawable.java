/*
 * Draws one row of copies of a wrapped drawable, scaled so each copy fills the given height, to
 * serve as one layer of RatingDrawable. With no star count set it tiles copies from the left until
 * the width is covered. Once setStarCount is called it spaces exactly that many copies evenly
 * across the width.
 */
package toolimage.editor.ui.widget.materialratingbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class StarDrawable extends StarDrawableBase {
    private Drawable drawable;

    /**
     * -1 selects the tiling branch in drawStars.
     */
    private int starCount = -1;

    public StarDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
        invalidateSelf();
    }

    public Drawable getWrappedDrawable() {
        return drawable;
    }

    /**
     * Swaps in the mutated wrapped drawable so later tint and alpha changes do not reach state
     * shared with other drawables from the same resource.
     */
    @Override
    public Drawable mutate() {
        drawable = drawable.mutate();
        return this;
    }

    @Override
    protected void drawStars(Canvas canvas, int width, int height) {
        drawable.setAlpha(alpha);
        final ColorFilter filter = getColorFilterForDrawing();
        if (filter != null) {
            this.drawable.setColorFilter(filter);
        }

        // Example: a height of 72 with an intrinsic height of 36 gives rescale 2, so a width of
        // 360 becomes 180 in unscaled star units.
        int drawableHeight = this.drawable.getIntrinsicHeight();
        final float rescale = (float)height / drawableHeight;
        canvas.scale(rescale, rescale);

        final float scaledWidth = width / rescale;

        int x;
        if (starCount < 0) {
            final int drawableWidth = this.drawable.getIntrinsicWidth();
            for (x = 0; x < scaledWidth; x += drawableWidth) {
                drawable.setBounds(x, 0, x + drawableWidth, drawableHeight);
                drawable.draw(canvas);
            }
        } else {
            // With 5 stars and scaledWidth 180, stepSize is 36, so star 0 is centered at 18 and,
            // if it is 36 wide, spans 0 to 36.
            float stepSize = (scaledWidth / this.starCount);
            float center;
            for (int i = 0; i < this.starCount; i++) {
                int drawableWidth = this.drawable.getIntrinsicWidth();
                center = (i + 0.5f) * stepSize;
                float left = center - drawableWidth / 2f;
                float right = center + drawableWidth / 2f;
                drawable.setBounds(Math.round(left), 0, Math.round(right), drawableHeight);
                drawable.draw(canvas);
            }
        }
    }
}
