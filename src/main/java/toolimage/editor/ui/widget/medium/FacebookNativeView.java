/*
 * Loads a native ad from the com.facebook.ads SDK. The Medium placement uses NativeAd with a
 * per-placement ID from AdIdConfig; all other placements use NativeBannerAd with the single banner
 * ID. The view is its own NativeAdListener. onAdLoaded renders the matching ad into a
 * NativeAdLayout created in the constructor, while onError and showFailure report failure and
 * clear that layout. Callbacks from an ad no longer held in the nativeAd or nativeBannerAd fields
 * are ignored, so only the latest request of each kind changes the view. setLayoutId stores the
 * layout and starts a load.
 */
package toolimage.editor.ui.widget.medium;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

import app.ads.R;
import app.ads.data.repository.remote.model.AdIdConfig;
import app.ads.data.repository.remote.model.AdSettings;
import app.ads.listener.AdResponseListener;
import toolimage.editor.ui.widget.medium.nativead.base.AdConfig;
import toolimage.editor.ui.widget.medium.nativead.base.AdPlacement;
import toolimage.editor.ui.widget.medium.nativead.base.AdTheme;
import toolimage.editor.ui.widget.medium.nativead.base.BaseAdView;

class FacebookNativeView extends BaseAdView implements NativeAdListener {
    /**
     * Current Medium request. It is declared as NativeAdBase but only ever assigned a NativeAd,
     * which keeps the cast in onAdLoaded valid. It is destroyed and replaced when a new Medium
     * load starts.
     */
    private NativeAdBase nativeAd;
    /**
     * Current banner request, with the same destroy-and-replace rule as nativeAd.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Holds every rendered ad view. It is created once in the constructor, and the failure paths
     * clear its children rather than removing it.
     */
    private NativeAdLayout adLayout;

    public FacebookNativeView(Context context, AdConfig config) {
        super(context, config);
        // Runs in the constructor so that adLayout exists before any load, render or failure path
        // uses it.
        initLayout();
    }


    /**
     * Inflates layoutId into adLayout and, when the layout has an options container, adds an
     * AdOptionsView. It then swaps fresh MediaViews into the icon and media containers, fills the
     * text fields from the ad and registers the views with the SDK for clicks and impressions.
     */
    private void renderNativeAd(NativeAd nativeAd) {
        setVisibility(VISIBLE);

        View adView = inflater.inflate(layoutId, null);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);

        AdOptionsView adOptionsView;
        // Clearing first keeps one ad view in adLayout when a later ad replaces the current one.
        adLayout.removeAllViews();

        // The adaptive medium layout fills the parent both ways; any other layout takes the full
        // width and wraps its height.
        if (layoutId == R.layout.native_layout_medium_adaptive) {
            adLayout.addView(adView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            adLayout.addView(adView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        // Layouts without an ad_choices_container simply get no options view.
        if (adChoicesContainer != null) {
            adOptionsView = new AdOptionsView(context, nativeAd, adLayout);
            adChoicesContainer.addView(adOptionsView, 0);
        }


        // A new MediaView is made on every render and the container is cleared first, so
        // re-rendering does not stack icon views.
        MediaView nativeAdIcon = new MediaView(getContext());
        RelativeLayout nativeAdIconContainer = adView.findViewById(R.id.myLayoutIconContainer);
        nativeAdIconContainer.removeAllViews();
        nativeAdIconContainer.addView(nativeAdIcon,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        TextView nativeAdTitle = adView.findViewById(R.id.primary);
        TextView nativeAdBody = adView.findViewById(R.id.body);


        MediaView nativeAdMedia = new MediaView(getContext());
        RelativeLayout nativeAdMediaContainer = adView.findViewById(R.id.myLayoutMediaViewContainer);
        nativeAdMediaContainer.removeAllViews();
        nativeAdMediaContainer.addView(nativeAdMedia,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        TextView nativeAdSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);


        // Every media callback is left empty; playback events cause no change here.
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onVolumeChange(MediaView mediaView, float volume) {

            }

            @Override
            public void onPause(MediaView mediaView) {

            }

            @Override
            public void onPlay(MediaView mediaView) {

            }

            @Override
            public void onComplete(MediaView mediaView) {

            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {

            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {

            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {

            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {

            }
        });
        TextView nativeAdSocialContext = adView.findViewById(R.id.secondary);
        Button nativeAdCallToAction = adView.findViewById(R.id.cta);

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the icon, the media and the call-to-action button are clickable; the title and body
        // are not.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        // The media and icon MediaViews passed here are the views the SDK fills with the ad's
        // media and icon.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

        // Tags each view with its component role for the SDK.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

        RatingBar ratingBar = adView.findViewById(R.id.ratingBar);
        // No rating is bound for this network, so the bar is always hidden.
        ratingBar.setVisibility(GONE);

        showAdView(adView);
    }

    private void initLayout() {
        adLayout = new NativeAdLayout(context);
        // Matches the parent both ways, so the ad layout takes all the space this view gets.
        addView(adLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Failure is reported, with no request made, for missing ID config, missing settings, a mode
     * other than 1 or an empty placement ID. An existing ad of the same kind is destroyed and the
     * field is pointed at the new one, so any late callback from the old ad fails the identity
     * checks below.
     */
    public void loadAd() {
        AdIdConfig adIdConfig = settings.getAdIdConfig();
        if (adIdConfig == null) {
            showFailure();
            return;
        }

        AdSettings adSettings = settings.getAdSettings();
        if (adSettings == null || adSettings.getMode() != 1) {
            showFailure();
            return;
        }

        if (config.getPlacement() == AdPlacement.Medium) {
            // Medium placements look up their ID by placement key; banners use the single ID from
            // getBannerId.
            String placementId = adIdConfig.getId(config.getPlacementId());

            if (placementId == null || placementId.isEmpty()) {
                showFailure();
                return;
            }

            if (nativeAd != null)
                nativeAd.destroy();
            nativeAd = new NativeAd(context, placementId);

            NativeAdBase.NativeAdLoadConfigBuilder loadAdConfig = nativeAd.buildLoadAdConfig();
            // This view receives both the load and the error callbacks for the request.
            loadAdConfig.withAdListener(this);
            nativeAd.loadAd(loadAdConfig.build());

        } else {

            String placementId = adIdConfig.getBannerId();

            if (placementId == null || placementId.isEmpty()) {
                showFailure();
                return;
            }

            if (nativeBannerAd != null)
                nativeBannerAd.destroy();
            nativeBannerAd = new NativeBannerAd(context, placementId);
            NativeAdBase.NativeAdLoadConfigBuilder loadAdConfig = nativeBannerAd.buildLoadAdConfig();
            loadAdConfig.withAdListener(this);
            nativeBannerAd.loadAd(loadAdConfig.build());
        }

    }

    /**
     * Success is reported only for the ad of the current request.
     */
    @Override
    public void onAdLoaded(Ad ad) {

        if (listener != null && (ad == nativeAd || ad == nativeBannerAd)) {
            listener.onSuccess();
        }

        // Rendering also needs the placement to match the ad's kind, so a banner ad that loads
        // while the placement is Medium reports success but is not drawn.
        if (config.getPlacement() == AdPlacement.Medium) {
            if (nativeAd == null || nativeAd != ad) {
                return;
            }

            // Drops the ad's earlier view registration before renderNativeAd registers a new set
            // of views.
            nativeAd.unregisterView();
            renderNativeAd((NativeAd) nativeAd);
        } else {
            if (nativeBannerAd != null && nativeBannerAd == ad) {
                nativeBannerAd.unregisterView();
                renderBannerAd(nativeBannerAd);
            }
        }

    }


    @Override
    public void onError(Ad ad, AdError adError) {
        // An earlier, replaced request no longer speaks for this view.
        if (ad != nativeAd && ad != nativeBannerAd) {
            return;
        }
        // Failure is reported only after the ad has passed the check above.
        if (listener != null) {
            listener.onFailed();
        }

        // Only the children of adLayout are removed; adLayout itself stays attached for the next
        // load.
        adLayout.removeAllViews();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    public void setOnLoadedResponse(AdResponseListener listener) {
        this.listener = listener;
    }

    protected void showFailure() {
        if (listener != null) {
            listener.onFailed();
        }

        // Clears adLayout rather than this view, so the holder created in the constructor survives
        // for later loads.
        adLayout.removeAllViews();
    }

    protected void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        // Each call starts a new load, destroying the previous ad of the same kind.
        loadAd();
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    /**
     * Always uses the small layout, whatever layoutId holds. It binds only an icon MediaView, the
     * title, the social context, the sponsored label and the call to action, with no media view or
     * body. Text colours follow the theme.
     */
    private void renderBannerAd(NativeBannerAd nativeBannerAd) {
        setVisibility(VISIBLE);
        View adView = inflater.inflate(R.layout.native_layout_small, null);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);


        adLayout.removeAllViews();

        // Always fills the parent both ways, unlike renderNativeAd, which chooses by layoutId.
        adLayout.addView(adView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (adChoicesContainer != null) {
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, adLayout);
            adChoicesContainer.addView(adOptionsView, 0);
        }


        TextView nativeAdTitle = adView.findViewById(R.id.primary);
        TextView nativeAdSocialContext = adView.findViewById(R.id.secondary);
        TextView nativeAdSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        MediaView nativeAdIcon = new MediaView(getContext());
        RelativeLayout nativeAdIconContainer = adView.findViewById(R.id.myLayoutIconContainer);
        nativeAdIconContainer.removeAllViews();
        nativeAdIconContainer.addView(nativeAdIcon,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        Button nativeAdCallToAction = adView.findViewById(R.id.cta);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        nativeAdSponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // In the banner form, only the title and the call-to-action button are clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Passes the container, the icon MediaView and the clickable list; no media view is
        // registered.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
        // Light uses the light colour set; every other theme gets the dark set.
        if (config.getTheme() == AdTheme.Light) {
            nativeAdTitle.setTextColor(getContext().getResources().getColor(R.color.native_text_title_light));
            nativeAdSocialContext.setTextColor(getContext().getResources().getColor(R.color.native_text_title_2_light));
            nativeAdSponsoredLabel.setTextColor(getContext().getResources().getColor(R.color.native_text_sponsored_light));
            nativeAdCallToAction.setTextColor(getContext().getResources().getColor(R.color.native_cta_text_color_light));
        } else {
            nativeAdTitle.setTextColor(getContext().getResources().getColor(R.color.native_text_title_dark));
            nativeAdSocialContext.setTextColor(getContext().getResources().getColor(R.color.native_text_title_2_dark));
            nativeAdSponsoredLabel.setTextColor(getContext().getResources().getColor(R.color.native_text_sponsored_dark));
            nativeAdCallToAction.setTextColor(getContext().getResources().getColor(R.color.native_cta_text_color_dark));
        }
    }

}
