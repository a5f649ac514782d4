/*
 * Requests one Google Mobile Ads unified native ad and shows it inside this container, reporting
 * the result to the AdResponseListener held in the inherited listener field. loadAd reads ad unit
 * IDs and ad settings from the inherited settings and builds an AdLoader. On success, that loader
 * wraps the ad in a NativeTemplateView styled from config; on failure, it goes through
 * showFailure. setLayoutId stores the layout and starts a load at once. The callbacks read
 * listener only when they fire, so it should be set through setOnLoadedResponse before loading.
 */
package toolimage.editor.ui.widget.medium;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.ads.R;
import app.ads.data.repository.remote.model.AdSettings;
import app.ads.data.repository.remote.model.AdmobIds;
import app.ads.listener.AdResponseListener;
import toolimage.editor.ui.widget.medium.nativead.base.AdConfig;
import toolimage.editor.ui.widget.medium.nativead.base.AdPlacement;
import toolimage.editor.ui.widget.medium.nativead.base.BaseAdView;
import toolimage.editor.ui.widget.medium.nativead.template.AdStyles;
import toolimage.editor.ui.widget.medium.nativead.template.NativeTemplateView;

class AdMobNativeView extends BaseAdView {
    /**
     * Holds the loader for the latest request and is replaced on every loadAd call.
     */
    private AdLoader adLoader;
    /**
     * The ad currently on screen; it is destroyed when a newer ad arrives, so at most one is held.
     */
    private UnifiedNativeAd unifiedNativeAd;

    public AdMobNativeView(Context context, AdConfig config) {
        super(context, config);
    }

    public void setOnLoadedResponse(AdResponseListener listener) {
        this.listener = listener;
    }

    /**
     * A missing ID map, an empty or unknown placement ID, missing ad settings or a mode other than
     * 1 all end in showFailure without any request. Otherwise the request is asynchronous and the
     * outcome arrives later through the two listeners set on the builder.
     */
    public void loadAd() {

        AdmobIds admobIds = settings.getAdmobIds();
        if (admobIds == null) {
            showFailure();
            return;
        }

        // Maps the placement key from config to an ad unit ID; a null or empty result is rejected
        // below.
        String placementId = admobIds.getId(config.getPlacementId());

        AdSettings adSettings = settings.getAdSettings();

        // Only mode 1 lets the request go ahead; any other mode is handled the same as missing
        // settings.
        if (admobIds == null || placementId == null || placementId.isEmpty() || adSettings == null || adSettings.getMode() != 1) {
            showFailure();
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(context, placementId);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {

                AdStyles.Builder stylesBuilder = new AdStyles.Builder();
                stylesBuilder.setConfig(config);


                AdStyles styles = stylesBuilder.build();

                NativeTemplateView adView;
                // The Medium placement uses the layout given to setLayoutId; every other placement
                // uses the small native layout, whatever layoutId holds.
                if (config.getPlacement() == AdPlacement.Medium) {
                    adView = new NativeTemplateView(context, layoutId);
                } else {
                    adView = new NativeTemplateView(context, R.layout.native_layout_small);
                }

                // The ad shown until now is replaced below.
                if (unifiedNativeAd != null)
                    unifiedNativeAd.destroy();
                unifiedNativeAd = ad;
                adView.setStyles(styles);

                adView.setNativeAd(unifiedNativeAd);

                // Clearing before adding keeps exactly one ad view in this container across
                // repeated loads.
                removeAllViews();

                // The adaptive medium layout fills the parent both ways; any other layout takes
                // the full width and wraps its height.
                if (layoutId == R.layout.native_layout_medium_adaptive) {
                    addView(adView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                } else {
                    addView(adView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }

                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Every error code is handled alike: failure is reported and the container is
                // emptied.
                showFailure();
            }
        });

        adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    protected void showFailure() {
        if (listener != null) {
            listener.onFailed();
        }

        // An ad shown by an earlier successful load is removed here as well.
        removeAllViews();
    }

    protected void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        // Each call issues a fresh request, so calling it twice loads twice.
        loadAd();
    }
}
