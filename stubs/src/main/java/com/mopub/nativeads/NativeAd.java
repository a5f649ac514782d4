/* Stand-in for the MoPub native ads SDK (com.mopub.nativeads), which is an ad service: no ad is
 * ever served here; every request answers "no fill". Only the members the app calls. */
package com.mopub.nativeads;

import android.view.View;

/** A loaded native ad, drawn by the renderer it was loaded with. */
public class NativeAd {
    final MoPubStaticNativeAdRenderer renderer;
    private MoPubNativeEventListener eventListener;

    NativeAd(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.eventListener = listener;
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
