package app.ads.data.repository.remote.model;

import java.util.Map;

/**
 * AdMob native ad unit ids from the ad server, by placement.
 */
public class AdmobIds {
    private boolean enabled;
    private Map<String, String> ids;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The ad unit id of a placement, or null when it has none.
     */
    public String getId(String placementId) {
        return ids == null ? null : ids.get(placementId);
    }
}
