/*
 * Loads one native ad into a shared container by trying ad sources in turn from a queue of type
 * codes: 0 through loadFacebookAd, 1 through loadAdMobAd, 2 through loadMoPubAd and 3 through
 * loadCustomAd. loadAd builds the queue from the inherited ad settings, shows the shimmer and
 * starts the entry at the head. Each loader's failure callback drops the head and starts the next
 * entry, and an empty queue ends in showFallback. A success hides the shimmer, tells the listener
 * and clears the queue. Subclasses must set the protected views and layoutResId in their
 * constructors before loadAd is called.
 */
package toolimage.editor.ui.widget.medium;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.ads.data.remote.cache.AdCacheStore;
import app.ads.data.repository.remote.model.AdIdConfig;
import app.ads.data.repository.remote.model.AdSettings;
import app.ads.data.repository.remote.model.AdmobIds;
import app.ads.data.repository.remote.model.CustomAdSettings;
import app.ads.data.repository.remote.model.MopubIds;
import app.ads.listener.AdResponseListener;
import app.ads.AdsManager;
import app.ads.OfferSelector;
import app.ads.R;
import toolimage.editor.data.model.AdResponse;
import toolimage.editor.ui.widget.medium.nativead.base.AdConfig;
import toolimage.editor.ui.widget.medium.nativead.base.AdPlacement;
import toolimage.editor.ui.widget.medium.common.base.AdViewBase;
import toolimage.editor.ui.widget.medium.common.base.CloseAction;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdsLoaderLayout extends AdViewBase {

    /**
     * Each of these is replaced by a new view on every attempt of its type.
     */
    private AdMobNativeView adMobView;
    private FacebookNativeView facebookView;
    private MoPubNativeView moPubView;
    private AppNativeView customAdView;


    protected ShimmerFrameLayout shimmerContainer;
    protected LinearLayout adContainer;
    protected RelativeLayout rootView;
    protected View backgroundView;
    protected ImageView adImageView;

    /**
     * Set on the first success and never reset in this class.
     */
    private boolean adLoaded;

    /**
     * Ids that subclasses paint in the shimmer color; the cta button is handled separately.
     */
    protected final int childViewIds[] = {
            R.id.myLayoutExtra,
            R.id.native_ad_icon_image,
            R.id.primary,
            R.id.secondary,
            R.id.native_ad_main_image,
            R.id.body,
            R.id.cta,
    };

    protected int layoutResId = R.layout.native_layout_medium;
    /**
     * -1 leaves whatever image the fallback view already has.
     */
    protected int fallbackImageResId = -1;

    public NativeAdsLoaderLayout(Context context, AdConfig config) {
        super(context, config);
    }

    public NativeAdsLoaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NativeAdsLoaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /*
     * ngẫu nhiên xem loại nào xuất hiện trước
     * */
    private List<Integer> adTypeQueue = new ArrayList<>();


    /**
     * The ad view is added to the container only after it reports success, so a failed attempt
     * leaves the container empty.
     */
    private void loadAdMobAd() {
        adContainer.removeAllViews();
        adMobView = new AdMobNativeView(context, config);
        adMobView.setOnLoadedResponse(new AdResponseListener() {
            @Override
            public void onFailed() {
                tryNextAdType();
            }

            @Override
            public void onSuccess() {
                // The adaptive layout fills the container's height; every other layout wraps its
                // content.
                if (layoutResId == R.layout.native_layout_medium_adaptive)
                    adContainer.addView(adMobView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                else
                    adContainer.addView(adMobView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                onAdLoaded();
            }
        });
        adMobView.loadAd(layoutResId);
    }

    private void tryNextAdType() {
        adContainer.removeAllViews();
        // The head is the type that just failed; the size guard stops an already empty queue from
        // throwing.
        if (adTypeQueue.size() > 0)
            adTypeQueue.remove(0);

        if (adTypeQueue.size() == 0) {
            showFallback();
        } else {
            loadCurrentAdType();
        }
    }

    /**
     * Fills the queue in order: codes 0 and 1 first, in random order when both are enabled, then
     * 2, then 3, so the custom ad is always tried last when it is present.
     */
    private void buildAdTypeQueue() {
        adTypeQueue.clear();
        AdIdConfig adIdConfig = adSettingsSource.getAdIdConfig();
        AdmobIds admobIds = adSettingsSource.getAdmobIds();
        CustomAdSettings customAdSettings = adSettingsSource.getCustomAdSettings();
        MopubIds mopubIds = adSettingsSource.getMopubIds();
        AdSettings adSettings = adSettingsSource.getAdSettings();

        // Both codes need the ad settings status to equal 1; code 0 also needs native enabled for
        // Medium placement, or banner enabled for Banner placement.
        boolean admobEnable = admobIds != null && adSettings != null && admobIds.isEnabled() && adSettings.getStatus() == 1;
        boolean fanEnable = adIdConfig != null && adSettings != null && ((adIdConfig.isNativeEnabled() && config.getPlacement() == AdPlacement.Medium) || (config.getPlacement() == AdPlacement.Banner && adIdConfig.isBannerEnabled())) && adSettings.getStatus() == 1;

        // When OfferSelector returns 0, code 0 goes first; for any other value code 1 goes first.
        if (admobEnable && fanEnable) {
            int rand = OfferSelector.randomBetween(0, 1);
            if (rand == 0) {
                //Fan -> adMob
                adTypeQueue.add(0);
                adTypeQueue.add(1);
            } else {
                //AdMod -> fan
                adTypeQueue.add(1);
                adTypeQueue.add(0);
            }
        } else if (fanEnable) {
            adTypeQueue.add(0);
        } else if (admobEnable) {
            adTypeQueue.add(1);
        }

        // Code 2 is added without checking the settings status.
        if (mopubIds != null && mopubIds.isEnabled()) {
            adTypeQueue.add(2);
        }

        // Code 3 needs the manager's custom-ad switch, a cached response with models and a custom
        // settings status of 1.
        if (AdsManager.getInstance(context).isCustomAdEnabled() && hasCachedAd() && customAdSettings != null && customAdSettings.getStatus() == 1) {
            adTypeQueue.add(3);
        }

    }

    private void loadFacebookAd() {
        adContainer.removeAllViews();
        facebookView = new FacebookNativeView(context, config);
        facebookView.setOnLoadedResponse(new AdResponseListener() {
            @Override
            public void onFailed() {
                tryNextAdType();
            }

            @Override
            public void onSuccess() {
                if (layoutResId == R.layout.native_layout_medium_adaptive)
                    adContainer.addView(facebookView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                else
                    adContainer.addView(facebookView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                onAdLoaded();
            }
        });
        facebookView.loadAd(layoutResId);
    }


    private void loadMoPubAd() {
        adContainer.removeAllViews();
        moPubView = new MoPubNativeView(context, config);
        moPubView.setOnLoadedResponse(new AdResponseListener() {
            @Override
            public void onFailed() {
                tryNextAdType();
            }

            @Override
            public void onSuccess() {
                if (layoutResId == R.layout.native_layout_medium_adaptive)
                    adContainer.addView(moPubView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                else
                    adContainer.addView(moPubView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                onAdLoaded();
            }
        });
        moPubView.loadAd(layoutResId);
    }

    /**
     * Unlike the other loaders, this view is added to the container before loading, so it stays
     * there while its load runs; on failure tryNextAdType clears it.
     */
    private void loadCustomAd() {
        adContainer.removeAllViews();
        customAdView = new AppNativeView(context, config);
        if (layoutResId == R.layout.native_layout_medium_adaptive)
            adContainer.addView(customAdView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        else
            adContainer.addView(customAdView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        customAdView.setOnLoadedResponse(new AdResponseListener() {
            @Override
            public void onFailed() {
                tryNextAdType();
            }

            @Override
            public void onSuccess() {
                onAdLoaded();
            }
        });
        customAdView.loadAd(layoutResId);
    }

    /**
     * A code outside 0 to 3 starts nothing, so the queue and the shimmer stay as they are.
     */
    private void loadCurrentAdType() {

        if (adTypeQueue.size() > 0) {
            switch (adTypeQueue.get(0)) {
                case 0:
                    loadFacebookAd();
                    break;
                case 1:
                    loadAdMobAd();
                    break;
                case 2:
                    loadMoPubAd();
                    break;
                case 3:
                    loadCustomAd();
                    break;
            }
        }
    }


    /**
     * Only loadAd shows the shimmer, and only when the built queue has at least one entry.
     */
    private void showShimmer() {
        shimmerContainer.setVisibility(View.VISIBLE);
        shimmerContainer.startShimmer();
    }


    /**************************************************************************************
     * Callback
     ***************************************************************************************/

    private void onAdLoaded() {
        // The shimmer is hidden before the listener runs.
        adLoaded = true;
        hideShimmer();
        if (onLoadedListener != null) {
            onLoadedListener.onSuccess();
        }
        // Clearing the queue lets a later loadAd call start a fresh round.
        adTypeQueue.clear();
    }

    /**
     * Does nothing when config is null.
     */
    public void setExit(boolean isExit) {
        if (config != null) {
            if (isExit) {
                config.setCloseAction(CloseAction.Exit);
            } else {
                config.setCloseAction(CloseAction.Normal);
            }
        }
    }


    /**
     * Set this before calling loadAd to receive the result; a null listener is skipped on both
     * success and failure.
     */
    public void setOnLoadedResponse(AdResponseListener onLoadedListener) {
        this.onLoadedListener = onLoadedListener;
    }


    /**
     * True only when custom ad ids exist and the cache returns a response with at least one model;
     * any exception from reading the cache counts as no cached ad.
     */
    private boolean hasCachedAd() {
        if (!adSettingsSource.getCustomAdIds().isEmpty()) {
            try {
                AdResponse adResponse = AdCacheStore.getCachedResponse(context);
                return adResponse != null && adResponse.getModels() != null && !adResponse.getModels().isEmpty();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The listener hears of the failure before the views switch to the fallback image.
     */
    protected void showFallback() {

        if (onLoadedListener != null) {
            onLoadedListener.onFailed();
        }

        adImageView.setVisibility(View.VISIBLE);
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.INVISIBLE);
        shimmerContainer.setShimmer(null);
        shimmerContainer.clearAnimation();

        if (fallbackImageResId != -1)
            adImageView.setImageResource(fallbackImageResId);
    }

    /**
     * **********************************************************************************
     * API
     * **************************************************************************************
     */

    private void hideShimmer() {
        // GONE, unlike the INVISIBLE used in showFallback, frees the placeholder's space for the
        // loaded ad.
        shimmerContainer.setVisibility(View.GONE);
        shimmerContainer.stopShimmer();
    }

    /**
     * False until a load succeeds, and true from then on.
     */
    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * Starts only when the queue is empty, so calls made while an attempt is running are ignored.
     * After a success or a fallback the queue is empty again, and a new call reloads. An empty
     * built queue goes straight to the fallback without showing the shimmer.
     */
    public void loadAd() {
        if (adImageView != null)
            adImageView.setVisibility(GONE);
        if (adTypeQueue.size() == 0) {
            buildAdTypeQueue();
            if (adTypeQueue.size() > 0) {
                showShimmer();
                loadCurrentAdType();
            } else {
                showFallback();
            }
        }


    }

}
