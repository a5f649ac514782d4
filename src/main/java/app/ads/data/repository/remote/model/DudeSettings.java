package app.ads.data.repository.remote.model;

/**
 * House ad settings from the ad server: count is how many offers may be shown (0: none).
 */
public class DudeSettings {
    private int count;

    public int getCount() {
        return count;
    }
}
