/* Stand-in for Google AdMob (com.google.android.gms.ads), which is an ad service: no ad is ever
 * served here; every load answers "no fill". Only the members the app calls. */
package com.google.android.gms.ads;

/** One ad request. */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
