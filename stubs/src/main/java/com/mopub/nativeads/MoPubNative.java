/* Stand-in for the MoPub native ads SDK (com.mopub.nativeads), which is an ad service: no ad is
 * ever served here; every request answers "no fill". Only the members the app calls. */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Requests native ads for one ad unit id. */
public class MoPubNative {
    private final Context context;
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    /** Answers "no fill" on the main thread, as a request that the server did not fill. */
    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
