package com.wellerix.mirrorphotoeffectscute.Core.ui;

import app.ads.AdCallbacks;

/**
 * The app's Application for tests until AppApplication compiles: the ad layer with no receivers.
 */
public class PhotoTestApplication extends AdCallbacks {
    @Override
    protected void registerReceivers() {
    }
}
