package app.ads.data.repository.remote.model;

import java.util.Map;

/**
 * Facebook Audience Network ids from the ad server: native ids by placement and one banner id.
 */
public class AdIdConfig {
    private boolean nativeEnabled;
    private boolean bannerEnabled;
    private String bannerId;
    private Map<String, String> ids;

    public boolean isNativeEnabled() {
        return nativeEnabled;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public String getBannerId() {
        return bannerId;
    }

    /**
     * The native ad id of a placement, or null when it has none.
     */
    public String getId(String placementId) {
        return ids == null ? null : ids.get(placementId);
    }
}
