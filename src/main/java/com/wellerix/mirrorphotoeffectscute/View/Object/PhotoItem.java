package com.wellerix.mirrorphotoeffectscute.View.Object;

/**
 * One entry of the My Photo grid: a saved photo (path, file name, date as yyyyMMddHHmmss), or a
 * header slot, shown as an ad row across both columns.
 */
public class PhotoItem {
    private String path;
    private String name;
    private String date;
    private boolean header;

    public PhotoItem(String path) {
        this.path = path;
    }

    public PhotoItem(boolean header) {
        this.header = header;
    }

    public boolean isHeader() {
        return header;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
