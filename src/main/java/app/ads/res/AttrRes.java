package app.ads.res;

import app.ads.R;

/**
 * Theme attributes the rating bar tints its stars with.
 */
public class AttrRes {
    public static final int colorControlNormal = R.attr.colorControlNormal;
    public static final int colorControlActivated = R.attr.colorControlActivated;
    public static final int colorControlHighlight = R.attr.colorControlHighlight;
}
