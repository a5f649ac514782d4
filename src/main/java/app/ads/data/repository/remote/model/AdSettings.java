package app.ads.data.repository.remote.model;

/**
 * General ad settings from the ad server: ads are served when status is 1 and requested when
 * mode is 1; rateLink is where the rate button leads ("" or null: the store page).
 */
public class AdSettings {
    private int status;
    private int mode;
    private String rateLink;

    public int getStatus() {
        return status;
    }

    public int getMode() {
        return mode;
    }

    public String getRateLink() {
        return rateLink;
    }
}
