package app.ads.res;

import app.ads.R;

/**
 * Drawables of the rating bar.
 */
public class DrawableRes {
    public static final int mrb_star_icon_black_36dp = R.drawable.mrb_star_icon_black_36dp;
    public static final int mrb_star_border_icon_black_36dp = R.drawable.mrb_star_border_icon_black_36dp;
}
