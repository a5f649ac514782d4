package app.ads.res;

import app.ads.R;

/**
 * Layouts of the native ad views.
 */
public class LayoutRes {
    public static final int native_layout_small = R.layout.native_layout_small;
    public static final int native_layout_medium = R.layout.native_layout_medium;
    public static final int native_layout_medium_adaptive = R.layout.native_layout_medium_adaptive;
    public static final int layout_native_ads_container = R.layout.layout_native_ads_container;
    public static final int layout_native_ads_container_adaptive = R.layout.layout_native_ads_container_adaptive;
}
