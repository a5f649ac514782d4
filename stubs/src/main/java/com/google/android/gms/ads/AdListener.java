/* Stand-in for Google AdMob (com.google.android.gms.ads), which is an ad service: no ad is ever
 * served here; every load answers "no fill". Only the members the app calls. */
package com.google.android.gms.ads;

/** Told how an ad load ends. */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
