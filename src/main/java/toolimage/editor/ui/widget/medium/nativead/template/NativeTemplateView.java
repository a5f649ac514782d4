/*
 * Wraps one inflated native ad layout. The constructor inflates the given layout and adds it as
 * its only child, setStyles colours it from an AdStyles, and setNativeAd copies the headline, body
 * and call-to-action text of a UnifiedNativeAd into it.
 */
package toolimage.editor.ui.widget.medium.nativead.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.ads.R;

/**
 * Shows an AdMob native ad in one of the native ad layouts.
 */
public class NativeTemplateView extends FrameLayout {
    private final View adView;

    public NativeTemplateView(Context context, int layoutId) {
        super(context);
        // With attachToRoot false, inflate returns the layout's own root, which is kept in adView
        // for later lookups and then added by hand.
        adView = LayoutInflater.from(context).inflate(layoutId, this, false);
        addView(adView);
    }

    public void setStyles(AdStyles styles) {
        adView.setBackgroundColor(styles.getBackgroundColor());
        setTextColor(R.id.primary, styles.getTitleColorRes());
        setTextColor(R.id.secondary, styles.getTextColorRes());
        // secondary and body share the text colour; cta keeps the colour from its layout.
        setTextColor(R.id.body, styles.getTextColorRes());
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        setText(R.id.primary, nativeAd.getHeadline());
        setText(R.id.body, nativeAd.getBody());
        setText(R.id.cta, nativeAd.getCallToAction());
        // Unlike the text ids, the rating bar must exist in the layout. It is hidden for every ad.
        adView.findViewById(R.id.ratingBar).setVisibility(GONE);
    }

    private void setTextColor(int id, int colorRes) {
        TextView textView = adView.findViewById(id);
        if (textView != null) {
            textView.setTextColor(getResources().getColor(colorRes));
        }
    }

    private void setText(int id, String text) {
        TextView textView = adView.findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }
}
