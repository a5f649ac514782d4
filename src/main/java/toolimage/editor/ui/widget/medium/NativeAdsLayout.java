/*
 * A native ad view that always uses the standard container and adds its placeholder with
 * wrap-content height. Each constructor runs initLayout after the parent constructor to inflate
 * the container into this view, bind the views that NativeAdsLoaderLayout drives and build the
 * shimmer placeholder, whose layout depends on the configured placement.
 */
package toolimage.editor.ui.widget.medium;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import app.ads.R;
import toolimage.editor.ui.widget.medium.nativead.base.AdConfig;
import toolimage.editor.ui.widget.medium.nativead.base.AdPlacement;

public class NativeAdsLayout extends NativeAdsLoaderLayout {
    public NativeAdsLayout(Context context, AdConfig config) {
        super(context, config);
        initLayout();
    }

    public NativeAdsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public NativeAdsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * Medium placement copies the medium ad layout set in initLayout; other placements use the
     * small layout. Each listed child found there gets the shimmer color, and the button gets it
     * through a MULTIPLY filter so its background shape is kept.
     */
    protected void inflateShimmerView() {
        View shimmerView;
        if (config.getPlacement() == AdPlacement.Medium)
            shimmerView = inflater.inflate(layoutResId, null, false);
        else
            shimmerView = inflater.inflate(R.layout.native_layout_small, null, false);

        for (int i = 0; i < childViewIds.length; i++) {
            View v = shimmerView.findViewById(childViewIds[i]);
            if (v != null) {
                if (childViewIds[i] != R.id.cta) {
                    v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.shrimer_color));
                } else {
                    Button btnShimmer = (Button) v;
                    btnShimmer.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.shrimer_color), PorterDuff.Mode.MULTIPLY);
                }

            }
        }

        // Removing earlier placeholders leaves only one after repeated calls.
        shimmerContainer.removeAllViews();
        shimmerContainer.addView(shimmerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    protected void initLayout() {
        // Must be set before inflateShimmerView reads it below.
        layoutResId = R.layout.native_layout_medium;
        inflater.inflate(R.layout.layout_native_ads_container, this, true);

        shimmerContainer = findViewById(R.id.shimmer_view_container);
        adContainer = findViewById(R.id.native_ad_unit);
        adImageView = findViewById(R.id.myImageViewAdsHolder);

        backgroundView = findViewById(R.id.background);
        backgroundView.setBackgroundColor(config.getBackgroundColor());
        rootView = findViewById(R.id.root);

        inflateShimmerView();
    }
}
