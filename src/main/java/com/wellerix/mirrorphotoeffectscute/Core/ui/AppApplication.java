/*
 * Startup hook for the whole app: it calls boot.loader.Installer.install before the superclass
 * setup, loads ResourceCodec's key, creates the working image directories, and hands
 * MessageCenterReceiver to ActionHelper.register in registerReceivers.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import com.wellerix.mirrorphotoeffectscute.reciever.MessageCenterReceiver;

import app.ads.ActionHelper;
import app.ads.AdCallbacks;
import app.media.ImageUtils;
import app.media.ResourceCodec;

public class AppApplication extends AdCallbacks {

	@Override
	public void onCreate() {
        boot.loader.Installer.install(getApplicationContext());
		super.onCreate();
		ResourceCodec.loadKey(this);
		// Each of the four directories is ensured at startup, so screens such as ShareActivity and
		// StickerActivity can build file paths under imgDir and emoDir directly.
		ImageUtils.ensureDir(ImageUtils.photoDir);
		ImageUtils.ensureDir(ImageUtils.emoDir);
		ImageUtils.ensureDir(ImageUtils.tempDir);
        ImageUtils.ensureDir(ImageUtils.imgDir);
	}

	@Override
	protected void registerReceivers() {
		ActionHelper.register(this, MessageCenterReceiver.class);
	}
}
