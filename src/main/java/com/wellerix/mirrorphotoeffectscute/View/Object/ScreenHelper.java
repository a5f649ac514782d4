package com.wellerix.mirrorphotoeffectscute.View.Object;

import android.content.res.Resources;

/**
 * Screen measures: the editing area is a square as wide as the screen.
 */
public class ScreenHelper {
    private static final ScreenHelper instance = new ScreenHelper();

    public static ScreenHelper getInstance() {
        return instance;
    }

    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * The side of the square editing area.
     */
    public int getSize() {
        return getScreenWidth();
    }
}
