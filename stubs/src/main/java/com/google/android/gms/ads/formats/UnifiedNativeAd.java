/* Stand-in for Google AdMob (com.google.android.gms.ads), which is an ad service: no ad is ever
 * served here; every load answers "no fill". Only the members the app calls. */
package com.google.android.gms.ads.formats;

/** A loaded native ad's assets. */
public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    /** Lets go of the ad once it is no longer shown. */
    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
