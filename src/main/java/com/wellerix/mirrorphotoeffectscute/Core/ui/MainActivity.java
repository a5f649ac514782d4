/*
 * Runs the home screen of the app. It builds the exit dialog, shows a native ad and a sideways
 * list of recommended apps, and schedules a repeating reminder alarm. onCreate must build the exit
 * dialog and attach the ad listener before onBackPressed or onResume use them. The My Photo and
 * Photo Editor buttons go through checkPermissions. When storage access is missing, the tap starts
 * the permission flow instead of opening the screen, so the user taps again after granting.
 * onRequestPermissionsResult reacts only to a refusal, steering the user either to a new request
 * or to the app's settings page.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import android.Manifest;
import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.reciever.ReminderReceiver;

import adapters.NativeAdAdapter;
import app.media.ImageUtils;

import app.ads.listener.AdResponseListener;
import app.ads.data.repository.remote.model.AdSettings;
import app.ads.ActionHelper;
import app.ads.AdsManager;
import app.ads.AlarmScheduler;
import app.dialog.CustomDialog;

import java.util.List;

import toolimage.editor.data.model.DudeModel;
import toolimage.editor.ui.widget.medium.NativeAdsLayout;

public class MainActivity extends BaseActivity {

	LinearLayout rootLayout;
	NativeAdsLayout adsLayout;

	/**
	 * One array is used everywhere: it is checked, requested and passed to the rationale check.
	 * All three request calls use code 999, but onRequestPermissionsResult does not look at the
	 * code.
	 */
	private static String[] storagePermissions =
    { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

	/**
	 * Assigned once in buildExitDialog during onCreate. onBackPressed and the button listeners
	 * dereference it without a null check.
	 */
	private CustomDialog exitDialog;

	private void openAppSettings() {
		startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
	}

	private void buildExitDialog() {
		// Read once when the dialog is built and captured by the rate button's listener below.
		final AdSettings adSettings = AdsManager.getInstance(this).getAdSettings();

		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(getString(R.string.exit_app));
		builder.setMessage(getString(R.string.rate_me));
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener reads the exitDialog field, which is assigned only after build()
				// returns. A click cannot arrive before that, so the field is set by then.
				exitDialog.handleDismiss();
			}

		});

		builder.setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}

		});

		builder.setNeutralButton(getString(R.string.rate_now), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A missing settings object, a null link or an empty link all fall back to this
				// package's store page; any other link is opened as given.
				if (adSettings == null || adSettings.getRateLink() == null || adSettings.getRateLink().isEmpty()) ActionHelper.openStore(context, getPackageName());
				else ActionHelper.openLink(context, adSettings.getRateLink());
				exitDialog.handleDismiss();
			}

		});
		builder.setExit(true);
		builder.setIcon(R.drawable.ic_exit);
		exitDialog = builder.build();
	}

	private void loadAds() {
		// A null or empty list hides both the list and its heading, so an empty strip with a title
		// never shows.
		List<DudeModel> recommendedApps = adCallbacks.getRecommendedApps();
		RecyclerView recommendedView = findViewById(R.id.recyclerAds);
		TextView textView = (TextView)findViewById(R.id.textRecommend);
		if (recommendedApps == null || recommendedApps.isEmpty()) {
			recommendedView.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
		} else {
			recommendedView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
			recommendedView.setHasFixedSize(true);
			// The recommended apps scroll sideways.
			LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
			recommendedView.setLayoutManager(llm);

			RecyclerView.Adapter<NativeAdAdapter.NativeAdViewHolder> adapter = new NativeAdAdapter(recommendedApps, this);
			recommendedView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The ad reloads on every resume. The listener attached in onCreate then shows the layout
		// on success or removes it with GONE on failure.
		adsLayout.loadAd();
	}

    private void openMarket() {
        // Built from this package's own id, so the rate button always points at this app's store
        // entry.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());

        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			// Ignored when no app can open the market link
		}
    }

	/**
	 * Returns true only when every storage permission is held, and in that case first ensures the
	 * four image folders exist for the screen about to open. Otherwise it starts the request flow
	 * and returns false.
	 */
	private boolean checkPermissions() {
		if (!ActionHelper.hasPermissions(this, storagePermissions)) {
			requestPermissions();
			return false;
		} else {
			ImageUtils.ensureDir(ImageUtils.photoDir);
			ImageUtils.ensureDir(ImageUtils.emoDir);
			ImageUtils.ensureDir(ImageUtils.tempDir);
			ImageUtils.ensureDir(ImageUtils.imgDir);
			return true;
		}
	}

	private void requestPermissions() {
		// When checkRationale is false, the request waits behind an indefinite snackbar until OK
		// is tapped. When it is true, the system request starts at once.
		if (!ActionHelper.checkRationale(this, storagePermissions)) {
			Snackbar snackbar = Snackbar.make(rootLayout, getString(R.string.grant_message), Snackbar.LENGTH_INDEFINITE);
			snackbar.setAction("OK", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityCompat.requestPermissions(MainActivity.this, storagePermissions, 999);
				}
			});
			snackbar.show();
		}
		else
		{
			ActivityCompat.requestPermissions(this, storagePermissions, 999);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is read. Empty results count as a refusal, and a grant needs no
		// action here.
		if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			// This is the same snackbar-then-request path that requestPermissions uses.
			if (!ActionHelper.checkRationale(this, storagePermissions)) {
				Snackbar snackbar = Snackbar.make(rootLayout, getString(R.string.grant_message), Snackbar.LENGTH_INDEFINITE);
				snackbar.setAction("OK", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityCompat.requestPermissions(MainActivity.this, storagePermissions, 999);
					}
				});
				snackbar.show();
			}
			else if (!ActionHelper.hasPermissions(this, storagePermissions)) {
				Snackbar snackbar = Snackbar.make(rootLayout, R.string.grant_message, Snackbar.LENGTH_INDEFINITE);
				snackbar.setAction("OK", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openAppSettings();
					}
				});
				snackbar.show();
			}
		}
	}

	public void OnClickMyPhoto(View view) {
		// Opens only when checkPermissions returns true; a refused tap just begins the permission
		// flow.
		if (checkPermissions())
			startActivity(new Intent(MainActivity.this, MyPhotoActivity.class));
	}

	public void OnClickPhotoEditor(View view) {
		// Passes the extra "fromMain" with the value 1 to the gallery screen.
		if (checkPermissions())
			startActivity(new Intent(MainActivity.this, GalleryActivity.class).putExtra("fromMain", 1));
	}

	public void OnClickPhotoFrames(View view) {
		// Frames open without any permission check.
		startActivity(new Intent(MainActivity.this, PhotoFrameActivity.class));
	}

	public void OnClickRate(View view) {
        openMarket();
	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly. Only the dialog's Exit button calls finish.
		exitDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Must be set before any snackbar is made, because every snackbar anchors on rootLayout.
		rootLayout = findViewById(R.id.mylayout);
		initCommonViews();

		buildExitDialog();

		adsLayout = findViewById(R.id.myNativeAdsLayout);
		// Attached here in onCreate, before onResume first calls loadAd, so the first result
		// already toggles visibility.
		adsLayout.setOnLoadedResponse(new AdResponseListener() {
			@Override
			public void onSuccess() {
				adsLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailed() {
				adsLayout.setVisibility(View.GONE);
			}
		});

		loadAds();
		// Schedules ReminderReceiver on an alarm that repeats every 12 hours. This runs every time
		// the activity is created.
		AlarmScheduler.scheduleRepeating(this, 20, 30, AlarmManager.INTERVAL_HALF_DAY, ReminderReceiver.class);
	}

}
