/*
 * Builds the three-layer star drawable for a rating bar: a background row of stars, a
 * secondary-progress row and a progress row. Each row is a StarDrawable tinted from the theme
 * through ThemeColors. The two progress rows are wrapped in left-anchored horizontal
 * ClipDrawables, so the level a progress bar sets on a layer shows that fraction of the row,
 * starting from the left. getStarLayer finds a layer by its id and unwraps the clip where there is
 * one, so setStarCount can reach all three rows and getAspectRatio can read the progress star's
 * own size.
 */
package toolimage.editor.ui.widget.materialratingbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import androidx.appcompat.content.res.AppCompatResources;

import app.ads.R;
import toolimage.editor.ui.widget.materialratingbar.util.ThemeColors;

public class RatingDrawable extends LayerDrawable {
    /**
     * In indicator mode the background is a filled star in the highlight color and the secondary
     * row is transparent, so only the background and the progress show; otherwise outlined stars
     * use the normal and activated colors.
     */
    public RatingDrawable(Context context, boolean isIndicator) {
        super(new Drawable[] {
                // Background
                createAttrTintedStar(isIndicator ? R.drawable.mrb_star_icon_black_36dp : R.drawable.mrb_star_border_icon_black_36dp,
                        isIndicator ? R.attr.colorControlHighlight : R.attr.colorControlNormal, context),
                // Secondary progress
                isIndicator ? createClippedStar(R.drawable.mrb_star_icon_black_36dp, Color.TRANSPARENT, context) : createClippedStarFromAttr(
                        R.drawable.mrb_star_border_icon_black_36dp,
                        R.attr.colorControlActivated, context),
                // Progress
                createClippedStarFromAttr(R.drawable.mrb_star_icon_black_36dp, R.attr.colorControlActivated, context),
        });
        // These ids must follow the layer order in the array above, because getStarLayer looks
        // layers up by them.
        setId(0, android.R.id.background);
        setId(1, android.R.id.secondaryProgress);
        setId(2, android.R.id.progress);
    }

    @SuppressLint("RtlHardcoded")
    private static Drawable createClippedStarFromAttr(int resId, int colorAttr, Context context) {
        // Progress layers are wrapped in ClipDrawable, and getStarLayer unwraps them. The
        // background layer is not wrapped.
        return new ClipDrawable(createAttrTintedStar(resId, colorAttr, context), Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    @SuppressLint("RtlHardcoded")
    private static Drawable createClippedStar(int resId, int color, Context context) {
        return new ClipDrawable(createTintedStar(resId, color, context), Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    private static Drawable createAttrTintedStar(int resId, int colorAttr, Context context) {
        return createTintedStar(resId, ThemeColors.resolveColor(colorAttr, context), context);
    }

    private static Drawable createTintedStar(int resId, int color, Context context) {
        final Drawable starDrawable = AppCompatResources.getDrawable(context, resId);
        final StarDrawable s = new StarDrawable(starDrawable);
        s.mutate();
        s.setTint(color);
        return s;
    }

    /**
     * Throws for any id other than the three set in the constructor.
     */
    @SuppressLint("NewApi")
    private StarDrawable getStarLayer(int layerId) {
        final Drawable drawable = findDrawableByLayerId(layerId);
        switch (layerId) {
            case android.R.id.background:
                return (StarDrawable)drawable;
            case android.R.id.secondaryProgress:
            case android.R.id.progress:
                return (StarDrawable)((ClipDrawable)drawable).getDrawable();
        }
        throw new RuntimeException();
    }

    /**
     * Gives width over height of one unscaled star; a star 36 wide and 36 high gives 1.0.
     */
    public float getAspectRatio() {
        final Drawable firstStar = getStarLayer(android.R.id.progress).getWrappedDrawable();
        return (float)firstStar.getIntrinsicWidth() / firstStar.getIntrinsicHeight();
    }

    /**
     * All three rows get the same count so their stars line up under one another.
     */
    public void setStarCount(int starCount) {
        getStarLayer(android.R.id.background).setStarCount(starCount);
        getStarLayer(android.R.id.secondaryProgress).setStarCount(starCount);
        getStarLayer(android.R.id.progress).setStarCount(starCount);
    }
}
