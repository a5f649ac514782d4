/*
 * Holds one house ad as the ad server's JSON gives it. There is no setter and no constructor
 * argument, so its values can only come from a parser that sets the fields directly.
 */
package toolimage.editor.data.model;

/**
 * One house ad (a recommended app), as the ad server sends it.
 */
public class DudeModel {
    private String id;
    private String title;
    private String description;
    private String iconUrl;
    private String imageUrl;
    /**
     * This url may hold {SOURCE} and {ADS_TYPE} placeholders, which RecommendItemView fills in
     * before opening it.
     */
    private String trackingUrl;
    private String callToAction;
    /**
     * Stays 0 when nothing sets it.
     */
    private float rating;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public float getRating() {
        return rating;
    }
}
