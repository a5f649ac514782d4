package com.wellerix.mirrorphotoeffectscute.View.Object;

import java.util.ArrayList;

/**
 * One sticker category from the content service: its tab icon and name, and the image names
 * that are joined to urlPrefix.
 */
public class Sticker {
    private String name;
    private String icon;
    private String urlPrefix;
    private final ArrayList<String> images = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
