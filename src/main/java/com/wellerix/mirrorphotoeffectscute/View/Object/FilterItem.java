package com.wellerix.mirrorphotoeffectscute.View.Object;

/**
 * One overlay of the filter panel: a drawable that is both its thumbnail and the overlay laid
 * over the photo.
 */
public class FilterItem {
    private int resourceId;

    public FilterItem(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getThumbnail() {
        return resourceId;
    }
}
