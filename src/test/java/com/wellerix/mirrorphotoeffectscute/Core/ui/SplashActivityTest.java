/*
 * Tests SplashActivity's countdown. launch resolves the app's launcher intent and drives the
 * lifecycle to visible, noting the uptime just before resume. idleUntil then advances the paused
 * main looper to a time measured from that moment. The tests check that the open time is recorded,
 * that MainActivity starts at 6000 ms but not at 5999 while back presses are ignored, and that
 * pausing freezes the remaining time.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.ads.AdsManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Uptime noted just before resume; every idleUntil offset is measured from it.
     */
    private long resumedAt;

    private ActivityController<SplashActivity> launch() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // Confirms that the manifest's launcher activity is SplashActivity.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent)
                .create().start().postCreate(null);
        resumedAt = SystemClock.uptimeMillis();
        return controller.resume().visible();
    }

    /** Lets the main looper run until the given time after the splash resumed. */
    private void idleUntil(long millis) {
        // Idles for the gap between the target and the current uptime. For example, with resumedAt
        // 1000, the current uptime 1000 and millis 5999, it idles 5999 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(resumedAt + millis - SystemClock.uptimeMillis()));
    }

    @Test
    public void launcherRecordsTheOpenTimeAndReachesMainAfterSixSecondsAndNotBefore() {
        long before = System.currentTimeMillis();
        SplashActivity splash = launch().get();
        // The open time is stamped at or after the moment the test began.
        assertTrue(AdsManager.getInstance(splash).getLastOpenTime() >= before);
        idleUntil(5999);
        // A back press one millisecond before the end starts nothing and does not finish the
        // splash.
        splash.onBackPressed();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // One more millisecond reaches 6000, and MainActivity starts.
        idleUntil(6000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pauseHoldsTheCountdownEvenInItsLastSecond() {
        ActivityController<SplashActivity> controller = launch();
        idleUntil(5500);
        controller.pause();
        // Ten seconds pass while paused, and nothing starts.
        idleUntil(15500);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller.resume();
        // Only 1000 ms pass after resuming, less than 6000, so the countdown resumes its last 500
        // ms rather than starting over.
        idleUntil(16500);
        assertEquals(MainActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
