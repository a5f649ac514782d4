/*
 * Schedules a repeating wake-up alarm that broadcasts to a receiver class, first at a given clock
 * time and then at a fixed interval.
 */
package app.ads;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

/**
 * Repeating alarms that start a receiver.
 */
public class AlarmScheduler {
    /**
     * Runs the receiver first at hour:minute (today, or tomorrow when that time has passed), then
     * every intervalMillis.
     */
    public static void scheduleRepeating(Context context, int hour, int minute, long intervalMillis, Class<?> receiver) {
        // Builds today's date at hour:minute:00.000 in the device's time zone; e.g. at 14:30 with
        // 9 and 0 it gives today 09:00, which has passed, so the next step moves it to tomorrow.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time equal to now also moves a day ahead.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
        // Request code 0 with an intent for the same receiver class gives the same PendingIntent
        // as ActionHelper.scheduleReceiver, so either alarm replaces the other for that receiver.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, receiver),
                flags | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intervalMillis, pendingIntent);
    }
}
