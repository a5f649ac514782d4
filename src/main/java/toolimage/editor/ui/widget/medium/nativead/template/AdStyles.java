/*
 * Turns an AdConfig into the colours NativeTemplateView applies. The Builder takes the config, and
 * build copies its background colour and picks the light or dark title and text colour resources
 * by theme.
 */
package toolimage.editor.ui.widget.medium.nativead.template;

import app.ads.R;
import toolimage.editor.ui.widget.medium.nativead.base.AdConfig;
import toolimage.editor.ui.widget.medium.nativead.base.AdTheme;

/**
 * Colours of a template ad, taken from its config.
 */
public class AdStyles {
    /**
     * Holds a colour value, whereas the two fields below hold resource ids that still need
     * resolving.
     */
    private int backgroundColor;
    private int titleColorRes;
    private int textColorRes;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTitleColorRes() {
        return titleColorRes;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public static class Builder {
        private AdConfig config;

        public Builder setConfig(AdConfig config) {
            this.config = config;
            return this;
        }

        /**
         * setConfig must be called first, because build reads the config and fails on null. Themes
         * other than Light get the dark resources.
         */
        public AdStyles build() {
            AdStyles styles = new AdStyles();
            boolean light = config.getTheme() == AdTheme.Light;
            styles.backgroundColor = config.getBackgroundColor();
            styles.titleColorRes = light ? R.color.native_text_title_light : R.color.native_text_title_dark;
            styles.textColorRes = light ? R.color.native_text_title_2_light : R.color.native_text_title_2_dark;
            return styles;
        }
    }
}
