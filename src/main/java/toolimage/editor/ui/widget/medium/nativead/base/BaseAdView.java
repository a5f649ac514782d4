/*
 * Shares setup and display among the views that load one ad. The constructor stores the context,
 * the config, an inflater and AdsManager. loadAd passes the chosen layout to the subclass through
 * setLayoutId. A subclass that has filled a layout calls showAdView to colour its texts by theme
 * and make it visible. The listener starts null for subclasses to set.
 */
package toolimage.editor.ui.widget.medium.nativead.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AdsManager;
import app.ads.R;
import app.ads.listener.AdResponseListener;

/**
 * Base of the views that load one ad from one source into a native ad layout.
 */
public abstract class BaseAdView extends LinearLayout {
    protected Context context;
    protected LayoutInflater inflater;
    protected AdConfig config;
    protected AdsManager settings;
    protected AdResponseListener listener;
    protected int layoutId;

    public BaseAdView(Context context, AdConfig config) {
        super(context);
        setOrientation(VERTICAL);
        this.context = context;
        this.config = config;
        this.inflater = LayoutInflater.from(context);
        this.settings = AdsManager.getInstance(context);
    }

    /**
     * Starts a load into the given native ad layout.
     */
    public void loadAd(int layoutId) {
        // Only forwards the id; any actual loading happens in the subclass's setLayoutId.
        setLayoutId(layoutId);
    }

    protected abstract void setLayoutId(int layoutId);

    /**
     * Shows a filled ad layout in the text colours of the config's theme.
     */
    protected void showAdView(View adView) {
        // Any theme other than Light, including null, gets the dark colours.
        boolean light = config.getTheme() == AdTheme.Light;
        setTextColor(adView, R.id.primary, light ? R.color.native_text_title_light : R.color.native_text_title_dark);
        setTextColor(adView, R.id.secondary, light ? R.color.native_text_title_2_light : R.color.native_text_title_2_dark);
        // The body uses the same colour as the secondary line.
        setTextColor(adView, R.id.body, light ? R.color.native_text_title_2_light : R.color.native_text_title_2_dark);
        setTextColor(adView, R.id.native_ad_sponsored_label, light ? R.color.native_text_sponsored_light : R.color.native_text_sponsored_dark);
        // Both the inner ad layout and this container are set visible.
        adView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    private void setTextColor(View adView, int id, int colorRes) {
        TextView textView = adView.findViewById(id);
        // A layout that lacks one of the text ids is allowed; that colour step is simply skipped.
        if (textView != null) {
            textView.setTextColor(getResources().getColor(colorRes));
        }
    }
}
