/*
 * Checks which reminder ReminderReceiver posts, judged from the last open time kept in AdsManager.
 * remindAfter stores a time, runs onReceive once and returns every notification then posted. Two
 * days ago and a stored 0 give the "for days" text, five and eight days give the "long time" text,
 * and the current time posts nothing.
 */
package com.wellerix.mirrorphotoeffectscute.reciever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.wellerix.mirrorphotoeffectscute.Core.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.ads.AdsManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderReceiverTest {
    /**
     * Milliseconds in a day, 24 x 60 x 60 x 1000 = 86,400,000; the long literal keeps multiples
     * such as 8 * DAY in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private List<Notification> remindAfter(long lastOpenTime) {
        Application app = RuntimeEnvironment.getApplication();
        AdsManager.getInstance(app).setLastOpenTime(lastOpenTime);
        new ReminderReceiver().onReceive(app, new Intent());
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void twoDaysAgoRemindsWithTheDaysTextAndOpensMain() {
        List<Notification> notifications = remindAfter(System.currentTimeMillis() - 2 * DAY);
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        // Only the prefix is checked, so the text may go on after it.
        assertTrue(text(notification).startsWith("Haven't heard from you for days"));
        assertEquals("Mirror Photo Effects", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Tapping the reminder opens MainActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void neverOpenedRemindsWithTheDaysText() {
        // A last open time of 0 gives the days text, not the long-time text that five days gives.
        assertTrue(text(remindAfter(0).get(0)).startsWith("Haven't heard from you for days"));
    }

    @Test
    public void fiveDaysAgoRemindsWithTheLongTimeText() {
        List<Notification> notifications = remindAfter(System.currentTimeMillis() - 5 * DAY);
        assertEquals(1, notifications.size());
        assertEquals("Haven't heard from you for a long time", text(notifications.get(0)));
    }

    @Test
    public void processStartedForTheAlarmKeepsTheStoredOpenTime() {
        Application app = RuntimeEnvironment.getApplication();
        AdsManager.getInstance(app).setLastOpenTime(System.currentTimeMillis() - 8 * DAY);
        // Running onCreate again, as a process started for the alarm would, must leave the time
        // from eight days ago in place, so the long-time text still follows.
        app.onCreate();
        new ReminderReceiver().onReceive(app, new Intent());
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("Haven't heard from you for a long time", text(notifications.get(0)));
    }

    @Test
    public void openedTodayPostsNothing() {
        // Opened right now: nothing is posted.
        assertTrue(remindAfter(System.currentTimeMillis()).isEmpty());
    }
}
