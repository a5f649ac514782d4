package com.wellerix.mirrorphotoeffectscute.Core.ui;

import app.ads.AdCallbacks;

/**
 * The app's ad layer without receivers, until AppApplication compiles.
 */
public class EditorTestApp extends AdCallbacks {
    @Override
    protected void registerReceivers() {
    }
}
