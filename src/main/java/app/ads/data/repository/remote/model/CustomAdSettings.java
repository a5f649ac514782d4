package app.ads.data.repository.remote.model;

/**
 * The app's own (house) ads from the ad server: shown when status is 1.
 */
public class CustomAdSettings {
    private int status;

    public int getStatus() {
        return status;
    }
}
