/*
 * Posts one notification per call with the app's icon, a title, text and an optional large icon; a
 * tap opens the target activity with any extras, and the notification then clears itself.
 */
package app.core.ads.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.wellerix.mirrorphotoeffectscute.R;

/**
 * Posts the app's notifications; a tap opens the given screen.
 */
public class NotificationHelper {
    static final String CHANNEL_ID = "app_notifications";

    public static void showNotification(Context context, String title, String text, Bitmap largeIcon, Class<?> target) {
        post(context, title, text, largeIcon, target, null);
    }

    static void post(Context context, String title, String text, Bitmap largeIcon, Class<?> target, Bundle extras) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26 on; creating one whose id already exists makes no second
        // channel, so every post can call it.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
        // The remainder keeps the value within int and non-negative; it is both request code and
        // notification id, so each post gets its own PendingIntent with its own extras and does
        // not replace an earlier notification, unless two posts fall in the same millisecond.
        int id = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        manager.notify(id, builder.build());
    }
}
