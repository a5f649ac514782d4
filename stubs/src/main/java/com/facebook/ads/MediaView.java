/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is an ad service: no
 * ad is ever served here; every load answers "no fill". Only the members the app calls. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Where an ad's icon or main media is drawn. */
public class MediaView extends FrameLayout {
    private MediaViewListener listener;

    public MediaView(Context context) {
        super(context);
    }

    public void setListener(MediaViewListener listener) {
        this.listener = listener;
    }
}
