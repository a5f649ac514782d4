package com.wellerix.mirrorphotoeffectscute.View.Object;

import java.util.ArrayList;

/**
 * One photo frame category from the content service: cover, icon and name for the list, the
 * frame type, and the image names joined to urlPrefixThumb (thumbnails) or urlPrefix (full frames).
 */
public class PhotoFrame {
    private String name;
    private String icon;
    private String cover;
    private String urlPrefixThumb;
    private String urlPrefix;
    private int typeFrame;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrlPrefixThumb() {
        return urlPrefixThumb;
    }

    public void setUrlPrefixThumb(String urlPrefixThumb) {
        this.urlPrefixThumb = urlPrefixThumb;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public int getTypeFrame() {
        return typeFrame;
    }

    public void setTypeFrame(int typeFrame) {
        this.typeFrame = typeFrame;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
