/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is an ad service: no
 * ad is ever served here; every load answers "no fill". Only the members the app calls. */
package com.facebook.ads;

/** Told how a native ad load ends and what the user does with the ad. */
public interface NativeAdListener {
    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
