package app.ads.data.repository.remote.model;

/**
 * The MoPub native ad unit id from the ad server; one id serves every placement.
 */
public class MopubIds {
    private boolean enabled;
    private String id;

    public boolean isEnabled() {
        return enabled;
    }

    public String getId() {
        return id;
    }
}
