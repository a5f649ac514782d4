/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is an ad service: no
 * ad is ever served here; every load answers "no fill". Only the members the app calls. */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** The AdChoices mark of a shown ad. */
public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout adLayout) {
        super(context);
    }
}
