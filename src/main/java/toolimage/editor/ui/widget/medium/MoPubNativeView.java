/*
 * Requests a MoPub native ad and shows it in this container, reporting the outcome to the
 * AdResponseListener. loadAd checks the ID and creates a MoPubNative with this view as its network
 * listener. It then registers a static renderer whose ViewBinder maps layout IDs to ad fields, and
 * makes the request. onNativeLoad builds the ad view through AdapterHelper, hides the rating bar
 * and adds the view. onNativeFail and showFailure report failure and empty the container.
 * setLayoutId stores the layout and starts a load.
 */
package toolimage.editor.ui.widget.medium;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

import app.ads.R;
import app.ads.data.repository.remote.model.MopubIds;
import app.ads.listener.AdResponseListener;
import toolimage.editor.ui.widget.medium.nativead.base.AdConfig;
import toolimage.editor.ui.widget.medium.nativead.base.AdPlacement;
import toolimage.editor.ui.widget.medium.nativead.base.BaseAdView;

class MoPubNativeView extends BaseAdView implements MoPubNative.MoPubNativeNetworkListener {
    /**
     * Replaced on each loadAd call; the network callbacks below do not compare against it.
     */
    private MoPubNative moPubNative;

    public MoPubNativeView(Context context, AdConfig config) {
        super(context, config);
    }

    /**
     * Attached to each loaded ad in onNativeLoad; both of its callbacks do nothing.
     */
    NativeAd.MoPubNativeEventListener eventListener = new NativeAd.MoPubNativeEventListener() {
        @Override
        public void onImpression(View view) {

        }

        @Override
        public void onClick(View view) {

        }
    };

    protected void showFailure() {
        if (listener != null) {
            listener.onFailed();
        }

        removeAllViews();
    }

    /**
     * Only a present, non-empty ID gates the request; ad settings and placement keys are not
     * consulted here.
     */
    public void loadAd() {
        MopubIds mopubIds = settings.getMopubIds();
        if (mopubIds == null) {
            showFailure();
            return;
        }

        if (mopubIds.getId() == null || mopubIds.getId().isEmpty()) {
            showFailure();
            return;
        }


        // One ID serves every placement; this view is passed in to receive onNativeLoad and
        // onNativeFail.
        moPubNative = new MoPubNative(context, mopubIds.getId(), this);

        ViewBinder binder;

        // Medium binds the main image and body text into layoutId. Other placements use the small
        // layout, put the text in the secondary field and bind no main image. Both map the
        // sponsored label and sponsored image as extras under the keys "sponsoredtext" and
        // "sponsoredimage".
        if (config.getPlacement() == AdPlacement.Medium) {

            binder = new ViewBinder.Builder(layoutId)
                    .mainImageId(R.id.native_ad_main_image)
                    .iconImageId(R.id.native_ad_icon_image)
                    .titleId(R.id.primary)
                    .callToActionId(R.id.cta)
                    .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                    .textId(R.id.body)
                    .addExtra("sponsoredtext", R.id.native_ad_sponsored_label)
                    .addExtra("sponsoredimage", R.id.sponsored_image)
                    .build();
        } else {

            binder = new ViewBinder.Builder(R.layout.native_layout_small)
                    .iconImageId(R.id.native_ad_icon_image)
                    .titleId(R.id.primary)
                    .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                    .textId(R.id.secondary)
                    .callToActionId(R.id.cta)
                    .addExtra("sponsoredtext", R.id.native_ad_sponsored_label)
                    .addExtra("sponsoredimage", R.id.sponsored_image)
                    .build();
        }

        MoPubStaticNativeAdRenderer staticNativeAdRenderer = new MoPubStaticNativeAdRenderer(binder);
        // The renderer is registered before makeRequest, so the loaded ad can be rendered with
        // this binder.
        moPubNative.registerAdRenderer(staticNativeAdRenderer);
        moPubNative.makeRequest();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        if (listener != null) {
            listener.onFailed();
        }

        removeAllViews();
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        // Success is reported before the null check, so a null ad still counts as success to the
        // listener while nothing is shown.
        if (listener != null) {
            listener.onSuccess();
        }

        if (nativeAd == null) return;

        // Clearing first keeps one ad view in this container across repeated loads.
        removeAllViews();

        AdapterHelper adapterHelper = new AdapterHelper(getContext(), 0, 3);

        ViewBinder binder = new ViewBinder.Builder(0).build();
        // With a null convertView, a new view is produced for each load, with this container as
        // its parent.
        View adView = adapterHelper.getAdView(null, this, nativeAd, binder);

        nativeAd.setMoPubNativeEventListener(eventListener);
        RatingBar ratingBar = adView.findViewById(R.id.ratingBar);
        // No rating is bound for this network, so the bar is always hidden.
        ratingBar.setVisibility(GONE);

        showAdView(adView);

        // The adaptive medium layout fills the parent both ways; any other layout takes the full
        // width and wraps its height.
        if (layoutId == R.layout.native_layout_medium_adaptive) {
            addView(adView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            addView(adView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnLoadedResponse(AdResponseListener listener) {
        this.listener = listener;
    }

    protected void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        // Each call creates a new MoPubNative and makes a new request.
        loadAd();
    }
}
