/*
 * Robolectric tests of the home screen. They cover the storage permission flow, with its first
 * request, its snackbar that asks again and its snackbar that opens settings. They check each
 * button's target and the twice-daily reminder alarm, and the three buttons of the exit dialog.
 * They also check the recommended row and native ad area, which hide when empty and fill from
 * stored house ads. setUp clears the AdsManager's stored JSON because the manager is a shared
 * instance, and each test then stores only what it needs. launch idles the main looper after setup
 * so posted work has run before any check.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.reciever.ReminderReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.ads.AdsManager;
import app.media.ImageUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both storage permissions; the request after "ask again" must carry exactly this many.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Two house ads under "models", each with an id, a title and a tracking URL; the second one's
     * title and URL are checked after layout.
     */
    private static final String TWO_ADS = "{\"models\":[{\"id\":\"1\",\"title\":\"One\",\"trackingUrl\":\"https://example.com/one\"},"
            + "{\"id\":\"2\",\"title\":\"Two\",\"trackingUrl\":\"https://example.com/two\"}]}";

    private Application app;
    private AdsManager adsManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        adsManager = AdsManager.getInstance(app);
        // Empty strings stand for nothing stored, so a test sees ads or a rate link only after
        // setting them itself.
        adsManager.setDudeJson("");
        adsManager.setSettingsJson("");
        // The Picasso provider is set up under the package name plus ".com.squareup.picasso" so
        // Picasso can start inside this app's context.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    private MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String started(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Explicit intents give their class name, and implicit ones their data URI. null means
        // nothing was started. Each call takes the intent off the queue, so the next call sees the
        // next start.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    private static View snackbarAction(MainActivity main) {
        // Idling lets the snackbar show; the lookup returns null when no snackbar with an action
        // is on screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(com.google.android.material.R.id.snackbar_action);
    }

    @Test
    public void withoutPermissionAskingFirstThenSnackbarsAndNothingOpens() {
        MainActivity main = launch();
        main.findViewById(R.id.buttonMyPhoto).performClick();
        // Without a grant, the button asks for permission with request code 999 and opens nothing.
        assertEquals(999, shadowOf(main).getLastRequestedPermission().requestCode);
        assertNull(started(main));

        // denied once: the snackbar's OK asks again
        for (String permission : STORAGE) {
            // With rationale true, the next click shows a snackbar with an OK action instead of
            // asking directly.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        main.findViewById(R.id.buttonPhotoEditor).performClick();
        View ok = snackbarAction(main);
        assertNotNull(ok);
        assertNull(started(main));
        // A denied result with rationale still true makes the snackbar's OK ask for both
        // permissions again.
        main.onRequestPermissionsResult(999, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        snackbarAction(main).performClick();
        assertEquals(STORAGE.length, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);
        assertNull(started(main));

        // refused for good: the snackbar opens the app's settings
        for (String permission : STORAGE) {
            // Rationale false after a denial means the user refused for good, so the snackbar
            // leads to this app's details page in system settings.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        main.onRequestPermissionsResult(999, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        snackbarAction(main).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void buttonsOpenTheirScreensAndTheReminderIsSet() {
        // Granted before launch, so every button opens its screen at once.
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = launch();

        main.findViewById(R.id.buttonMyPhoto).performClick();
        assertEquals(MyPhotoActivity.class.getName(), started(main));
        // Opening the photo screen is expected to create the photo folder.
        assertTrue(new File(ImageUtils.photoDir).isDirectory());
        main.findViewById(R.id.buttonPhotoEditor).performClick();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // "fromMain" 1 makes the gallery open the tapped picture in the mirror screen rather than
        // return it.
        assertEquals(1, gallery.getIntExtra("fromMain", 0));
        main.findViewById(R.id.buttonPhotoFrames).performClick();
        assertEquals(PhotoFrameActivity.class.getName(), started(main));
        main.findViewById(R.id.buttonRate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), started(main));

        ShadowAlarmManager.ScheduledAlarm reminder = null;
        // Keeps the last alarm whose PendingIntent targets ReminderReceiver; if none exists,
        // reminder stays null and the next line throws.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (ReminderReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                reminder = alarm;
            }
        }
        // Repeats every 12 h, which is 12 × 3600 × 1000 = 43,200,000 ms.
        assertEquals(12 * 3600 * 1000L, reminder.getIntervalMs());
        // The first trigger is set in the future, not at the time of the call.
        assertTrue(reminder.getTriggerAtMs() > System.currentTimeMillis());
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs anything the button's handler posted, such as a started activity or finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog backToExitDialog(MainActivity main) {
        // Back shows the exit dialog instead of finishing the screen.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void exitDialogButtons() {
        MainActivity main = launch();
        AlertDialog dialog = backToExitDialog(main);
        // The negative button closes the dialog and keeps the screen open.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // no stored rate link: the store page
        click(backToExitDialog(main), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("market://details?id=" + app.getPackageName(), started(main));
        assertFalse(main.isFinishing());

        // Only the positive button finishes the screen.
        click(backToExitDialog(main), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateNowOpensTheStoredRateLink() {
        // Stored settings with status 1 and a rateLink make "rate now" open that link instead of
        // the store page.
        adsManager.setSettingsJson("{\"adSettings\":{\"status\":1,\"rateLink\":\"https://example.com/rate\"}}");
        MainActivity main = launch();
        click(backToExitDialog(main), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("https://example.com/rate", started(main));
    }

    @Test
    public void recommendedRowAndNativeAreaHideWithNothingToShow() {
        MainActivity main = launch();
        // With empty stored JSON there are no house ads and no native ad, so all three areas stay
        // GONE.
        assertEquals(View.GONE, main.findViewById(R.id.recyclerAds).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.textRecommend).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.myNativeAdsLayout).getVisibility());
    }

    @Test
    public void recommendedRowShowsTheStoredHouseAds() {
        adsManager.setDudeJson(TWO_ADS);
        MainActivity main = launch();
        RecyclerView row = main.findViewById(R.id.recyclerAds);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.textRecommend).getVisibility());
        assertEquals(2, row.getAdapter().getItemCount());

        // The RecyclerView creates no item views until it is measured and laid out, so it gets an
        // exact 1080 px width and up to 1920 px height first.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        View second = row.getChildAt(1);
        assertEquals("Two", ((android.widget.TextView) second.findViewById(R.id.titleAds)).getText().toString());
        // Tapping an ad's media view opens that ad's tracking URL.
        second.findViewById(R.id.native_ad_media).performClick();
        assertEquals("https://example.com/two", started(main));
    }
}
