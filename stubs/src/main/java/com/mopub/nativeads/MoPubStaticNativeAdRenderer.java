/* Stand-in for the MoPub native ads SDK (com.mopub.nativeads), which is an ad service: no ad is
 * ever served here; every request answers "no fill". Only the members the app calls. */
package com.mopub.nativeads;

/** Draws a static native ad with its view binder. */
public class MoPubStaticNativeAdRenderer {
    final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
