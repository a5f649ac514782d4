/*
 * Posts an app reminder notification chosen by how many calendar days have passed since the last
 * app open, a time stored through AdsManager.
 */
package com.wellerix.mirrorphotoeffectscute.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wellerix.mirrorphotoeffectscute.Core.ui.MainActivity;
import com.wellerix.mirrorphotoeffectscute.R;

import app.ads.AdsManager;
import app.core.ads.notification.NotificationHelper;

import java.util.Calendar;

public class ReminderReceiver extends BroadcastReceiver {

    /**
     * Index 0 is used for 1 to 3 days or when no open time is recorded; index 1 is used for more
     * than 3 days.
     */
    private final String[] reminderMessages = new String[] {
            "Haven't heard from you for days, clickbutton to launch me now.",
            "Haven't heard from you for a long time",
            "You haven't open me for a long time, clickbutton to open now,:)"
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        AdsManager adsManager = AdsManager.getInstance(context);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        String appName = context.getString(R.string.app_name);

        Calendar currentCalendar = Calendar.getInstance();
        long lastOpenAppTime = adsManager.getLastOpenTime();
        // A stored time of 0 or less counts as never opened and gets the first message.
        if (lastOpenAppTime > 0) {
            Calendar lastOpenAppCalendar = Calendar.getInstance();
            lastOpenAppCalendar.setTimeInMillis(lastOpenAppTime);

            //  get difference of dates
            int day = currentCalendar.get(Calendar.DAY_OF_YEAR) - lastOpenAppCalendar.get(Calendar.DAY_OF_YEAR);
            // add the days of the years in between, so that the count goes on across New Year
            while (lastOpenAppCalendar.get(Calendar.YEAR) < currentCalendar.get(Calendar.YEAR)) {
                // Adds the full length (365 or 366) of each year between the two dates. For
                // example, a last open on Dec 30 (day 364 of a 365-day year) and now Jan 2 (day 2)
                // gives 2 - 364 = -362, plus 365 = 3.
                day += lastOpenAppCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                lastOpenAppCalendar.add(Calendar.YEAR, 1);
            }
            // A count of 0, meaning the app was opened today, posts nothing.
            if (day >= 1 && day <= 3) {
                NotificationHelper.showNotification(context, appName, reminderMessages[0], largeIcon, MainActivity.class);
            } else if (day > 3) {
                NotificationHelper.showNotification(context, appName, reminderMessages[1], largeIcon, MainActivity.class);
            }

        } else {
            NotificationHelper.showNotification(context, appName, reminderMessages[0], largeIcon, MainActivity.class);
        }
    }
}
