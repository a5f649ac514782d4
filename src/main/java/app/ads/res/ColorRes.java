package app.ads.res;

import app.ads.R;

/**
 * Colours of the native ad views.
 */
public class ColorRes {
    public static final int shrimer_color = R.color.shrimer_color;
}
