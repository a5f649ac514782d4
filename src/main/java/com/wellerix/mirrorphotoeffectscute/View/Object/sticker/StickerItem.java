package com.wellerix.mirrorphotoeffectscute.View.Object.sticker;

/**
 * A built-in sticker, held by its drawable resource.
 */
public class StickerItem {
    private int resourceId;

    public StickerItem(int resourceId) {
        this.resourceId = resourceId;
    }
}
