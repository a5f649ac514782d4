package app.ads.data.repository.local;

/**
 * Values the house-ad tracking links are filled with.
 */
public class AdConstants {
    /** Fills {ADS_TYPE}: the ad was shown as a native ad. */
    public static final String adsType = "native";
}
