/*
 * Sets up the fields every ad area shares before a subclass loads anything. Both constructor paths
 * end in init, which stores the context, the config, an inflater and the AdsManager instance.
 * Views built in code pass an AdConfig directly. Views inflated from a layout build one in
 * readConfig from their XML attributes. onLoadedListener is left null here for subclasses to set.
 */
package toolimage.editor.ui.widget.medium.common.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.ads.AdsManager;
import app.ads.R;
import app.ads.listener.AdResponseListener;
import toolimage.editor.ui.widget.medium.nativead.base.AdConfig;
import toolimage.editor.ui.widget.medium.nativead.base.AdPlacement;
import toolimage.editor.ui.widget.medium.nativead.base.AdTheme;

/**
 * Base of the ad areas placed in layouts. In a layout its config comes from the attributes
 * adPlacement (medium, banner), adTheme (light, dark), adPlacementId (default "native") and
 * adBackgroundColor (default transparent).
 */
public abstract class AdViewBase extends FrameLayout {
    protected Context context;
    protected LayoutInflater inflater;
    protected AdConfig config;
    protected AdsManager adSettingsSource;
    protected AdResponseListener onLoadedListener;

    public AdViewBase(Context context, AdConfig config) {
        super(context);
        init(context, config);
    }

    public AdViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // readConfig is static and runs before init, because it needs only the context and the
        // attributes.
        init(context, readConfig(context, attrs));
    }

    public AdViewBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AdConfig config) {
        this.context = context;
        this.config = config;
        this.inflater = LayoutInflater.from(context);
        this.adSettingsSource = AdsManager.getInstance(context);
    }

    private static AdConfig readConfig(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdViewBase);
        try {
            String placementId = a.getString(R.styleable.AdViewBase_adPlacementId);
            // The placement and theme attributes are indexes into values(), so their order in the
            // attribute definition must match the enum order. A missing attribute gives 0, which
            // is Medium or Light. Any index other than 0 or 1 throws.
            return new AdConfig(AdPlacement.values()[a.getInt(R.styleable.AdViewBase_adPlacement, 0)],
                    AdTheme.values()[a.getInt(R.styleable.AdViewBase_adTheme, 0)],
                    placementId == null ? "native" : placementId,
                    a.getColor(R.styleable.AdViewBase_adBackgroundColor, Color.TRANSPARENT));
        } finally {
            // recycle sits in finally so the TypedArray is returned even if building the config
            // throws.
            a.recycle();
        }
    }
}
