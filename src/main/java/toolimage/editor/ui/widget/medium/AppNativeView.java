/*
 * Shows one promotional item, read from the local DudeDatabase, as a native-style ad and reports
 * the result to the AdResponseListener. loadDudeAds first checks the AdsManager switch, then reads
 * the stored list on a background thread. Back on the main thread, it checks the list and
 * DudeSettings before calling renderDudeAds. renderDudeAds inflates a layout and picks one item at
 * random. It binds that item's title, description, rating and Picasso-loaded images, and wires
 * click handlers that open the item's tracking URL after placeholder substitution. setLayoutId
 * stores the layout and starts a load immediately.
 */
package toolimage.editor.ui.widget.medium;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.squareup.picasso.Picasso;

import app.ads.R;
import app.ads.data.repository.local.AdConstants;
import app.ads.data.repository.local.DudeDatabase;
import app.ads.data.repository.remote.model.DudeSettings;
import app.ads.listener.AdResponseListener;
import app.ads.ActionHelper;
import app.ads.AdsManager;
import app.ads.OfferSelector;

import java.util.List;

import toolimage.editor.data.model.AdResponse;
import toolimage.editor.data.model.DudeModel;
import toolimage.editor.ui.widget.medium.nativead.base.AdConfig;
import toolimage.editor.ui.widget.medium.nativead.base.AdPlacement;
import toolimage.editor.ui.widget.medium.nativead.base.BaseAdView;

class AppNativeView extends BaseAdView {
    /**
     * Replaced on each loadDudeAds call.
     */
    private AsyncTask<Void, Void, List<DudeModel>> loadTask;

    public AppNativeView(Context context, AdConfig config) {
        super(context, config);
    }

    public void setOnLoadedResponse(AdResponseListener listener) {
        this.listener = listener;
    }


    public void loadDudeAds() {
        // When the feature switch is off, failure is reported synchronously and nothing is read.
        if (!AdsManager.getInstance(context).isDudeEnabled()) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }

        // doInBackground runs off the main thread; onPostExecute runs on the main thread, where
        // the views are touched.
        loadTask = new AsyncTask<Void, Void, List<DudeModel>>() {

            @Override
            protected List<DudeModel> doInBackground(Void... voids) {
                // Stays null when the load throws or yields no response, and onPostExecute treats
                // null as failure.
                List<DudeModel> items = null;
                try {
                    AdResponse adResponse = DudeDatabase.load(context);

                    if (adResponse != null) {
                        items = adResponse.getModels();
                    }
                } catch (Exception e) {
                    // Any read error is printed and swallowed, so the caller sees only the failure
                    // callback.
                    e.printStackTrace();
                }
                return items;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(List<DudeModel> models) {
                super.onPostExecute(models);

                DudeSettings dudeSettings = settings.getDudeSettings();

                // A count of zero blocks display even when items exist; a null list, an empty list
                // or missing settings does the same.
                if (models == null || models.isEmpty() || dudeSettings == null || dudeSettings.getCount() == 0) {
                    if (listener != null) {
                        listener.onFailed();
                    }

                } else {
                    renderDudeAds(models);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            }
        };

        // THREAD_POOL_EXECUTOR runs this read in parallel with other AsyncTasks instead of
        // queueing it on the default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requires a non-empty list, which onPostExecute guarantees before calling.
     */
    private void renderDudeAds(List<DudeModel> models) {

        removeAllViews();

        View adView;

        // Only the Banner placement forces the small layout; every other placement inflates
        // layoutId.
        if (config.getPlacement() == AdPlacement.Banner) {
            adView = inflater.inflate(R.layout.native_layout_small, null);
        } else {
            adView = inflater.inflate(layoutId, null);
        }

        removeAllViews();

        // The adaptive medium layout fills the parent both ways; others take the full width and
        // wrap their height.
        if (layoutId == R.layout.native_layout_medium_adaptive) {
            addView(adView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            addView(adView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        // The bounds passed are the first and last index, for example 0 and 2 for a three-item
        // list.
        int position = OfferSelector.randomBetween(0, models.size() - 1);

        ImageView icon = adView.findViewById(R.id.native_ad_icon_image);
        TextView primary = adView.findViewById(R.id.primary);
        Button cta = adView.findViewById(R.id.cta);

        DudeModel model = models.get(position);

        // Without an icon URL, the layout's own image is left in place; while loading or on error,
        // Picasso shows the placeholder drawable.
        if (model.getIconUrl() != null && !model.getIconUrl().isEmpty()) {
            Picasso.get()
                    .load(model.getIconUrl())
                    .placeholder(R.drawable.ic_placeholding)
                    .error(R.drawable.ic_placeholding)
                    .into(icon);
        }


        AppCompatRatingBar ratingBar = adView.findViewById(R.id.ratingBar);

        // Medium layouts get a main image, body text and a visible rating bar, and a tap on the
        // main image also opens the tracking link. Other placements put the description in the
        // secondary text and hide the rating bar.
        if (config.getPlacement() == AdPlacement.Medium) {
            ImageView mainImage = adView.findViewById(R.id.native_ad_main_image);
            if (model.getImageUrl() != null && !model.getImageUrl().isEmpty()) {
                Picasso.get()
                        .load(model.getImageUrl())
                        .placeholder(R.drawable.ic_placeholding)
                        .error(R.drawable.ic_placeholding)
                        .into(mainImage);
            }

            mainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendTrackingUrl(model.getTrackingUrl());
                }
            });
            TextView body = adView.findViewById(R.id.body);
            body.setText(model.getDescription());
            ratingBar.setVisibility(VISIBLE);
        } else {
            ratingBar.setVisibility(GONE);
            TextView secondary = adView.findViewById(R.id.secondary);
            secondary.setText(model.getDescription());
        }

        ratingBar.setRating(model.getRating());
        // Disabled so the bar only displays the item's rating and takes no user input.
        ratingBar.setEnabled(false);

        primary.setText(model.getTitle());

        cta.setText(model.getCallToAction());
        cta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTrackingUrl(model.getTrackingUrl());
            }
        });


        TextView sponsoredText = adView.findViewById(R.id.native_ad_sponsored_label);
        // The sponsored label is always hidden for these items.
        sponsoredText.setVisibility(GONE);

        showAdView(adView);
    }

    /**
     * Replaces {SOURCE} with 1 and {ADS_TYPE} with AdConstants.adsType before opening the link;
     * for example, "x?s={SOURCE}" becomes "x?s=1". The url must be non-null, because replace is
     * called on it directly.
     */
    public void sendTrackingUrl(String url) {
        url = url.replace("{SOURCE}", String.valueOf(1)).replace("{ADS_TYPE}", AdConstants.adsType);
        ActionHelper.openLink(context, url);
    }

    protected void setLayoutId(int layoutId) {
        // Each call stores the layout and then runs a full load, including the database read.
        this.layoutId = layoutId;
        loadDudeAds();
    }
}
