/*
 * Feeds messages straight to MessageCenterReceiver.onReceive and checks its effects: one posted
 * notification, the message added to the history JSON in AdsManager, and a new alarm aimed back at
 * the receiver. setUp empties the history and cancels every scheduled alarm, so the only alarm
 * left afterwards is the one the receiver set. message() builds a MessageBot from JSON and is
 * shared with MessageActivityTest; its type decides which screen a notification tap opens.
 */
package com.wellerix.mirrorphotoeffectscute.reciever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellerix.mirrorphotoeffectscute.Core.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdsManager;
import toolimage.editor.data.model.MessageBot;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdsManager.getInstance(app).setMessagesJson("");
        // forget the alarm the app's start set, to see the receiver's own
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            alarmManager.cancel(alarm.operation);
        }
    }

    static MessageBot message(String title, int type) {
        // Only title and type vary between calls; descriptionType 1 marks the bold-tagged
        // description as HTML.
        return new Gson().fromJson("{\"title\":\"" + title + "\",\"description\":\"<b>Hi</b> there\","
                + "\"descriptionType\":1,\"actionText\":\"Go\",\"action\":\"open\",\"date\":\"2026-12-01\","
                + "\"type\":" + type + "}", MessageBot.class);
    }

    private void receive(MessageBot message) {
        // The message goes in a Bundle, and that Bundle is the MessageData extra, the nesting
        // onReceive reads.
        Bundle data = new Bundle();
        data.putParcelable("MessageData", message);
        new MessageCenterReceiver().onReceive(app, new Intent().putExtra("MessageData", data));
    }

    private List<MessageBot> stored() {
        return new Gson().fromJson(AdsManager.getInstance(app).getMessagesJson(),
                new TypeToken<List<MessageBot>>() {}.getType());
    }

    private Notification onlyNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must exist, so a second post would fail here.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private ShadowAlarmManager.ScheduledAlarm rescheduled() {
        // The earliest scheduled alarm must exist and its saved intent must target the receiver
        // itself.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(MessageCenterReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    @Test
    public void messageIsNotifiedStoredFirstAndHistoryCapped() {
        // Thirty-five old messages exceed the cap, so trimming shows in the stored history.
        List<MessageBot> old = new ArrayList<>();
        for (int i = 0; i < 35; i++) {
            old.add(message("old" + i, 2));
        }
        AdsManager.getInstance(app).setMessagesJson(new Gson().toJson(old));
        long before = System.currentTimeMillis();

        receive(message("news", 1));

        Notification notification = onlyNotification();
        assertEquals("news", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("news", ((MessageBot) tap.getParcelableExtra("MessageData")).getTitle());

        List<MessageBot> history = stored();
        // The new message goes first and the list is cut to 31: news plus old0 to old29, so old30
        // to old34 drop off the end.
        assertEquals(31, history.size());
        assertEquals("news", history.get(0).getTitle());
        assertEquals("old0", history.get(1).getTitle());
        assertEquals("old29", history.get(30).getTitle());

        // The next alarm is at least a day after the time taken just before receiving.
        assertTrue(rescheduled().getTriggerAtMs() >= before + AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void otherTypeOpensMainAndEmptyHistoryHoldsOne() {
        receive(message("promo", 2));
        Intent tap = shadowOf(onlyNotification().contentIntent).getSavedIntent();
        // Type 2 makes the tap open MainActivity instead of MessageActivity, and from an empty
        // history the store holds only this message.
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, stored().size());
    }

    @Test
    public void noExtrasStillReschedules() {
        // With no extras nothing is stored and the history stays an empty string, yet the alarm is
        // still set again.
        new MessageCenterReceiver().onReceive(app, new Intent());
        assertEquals("", AdsManager.getInstance(app).getMessagesJson());
        rescheduled();
    }
}
