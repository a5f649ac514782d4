package app.ads.res;

import app.ads.R;

/**
 * View ids of the native ad layouts.
 */
public class IdRes {
    public static final int myLayoutExtra = R.id.myLayoutExtra;
    public static final int native_ad_icon_image = R.id.native_ad_icon_image;
    public static final int primary = R.id.primary;
    public static final int secondary = R.id.secondary;
    public static final int native_ad_main_image = R.id.native_ad_main_image;
    public static final int body = R.id.body;
    public static final int cta = R.id.cta;
    public static final int shimmer_view_container = R.id.shimmer_view_container;
    public static final int native_ad_unit = R.id.native_ad_unit;
    public static final int myImageViewAdsHolder = R.id.myImageViewAdsHolder;
    public static final int background = R.id.background;
    public static final int root = R.id.root;
}
