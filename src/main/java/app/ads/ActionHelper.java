package app.ads;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Small actions the screens and receivers share: permissions, links, receivers and text.
 */
public class ActionHelper {
    private static final String PREFS = "action_helper";
    private static final String KEY_EXCLUDED_IDS = "excluded_ids";
    /** How long after each run a scheduled receiver runs again. */
    static final long RECEIVER_INTERVAL = AlarmManager.INTERVAL_DAY;

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the system asks for no explanation of any of the permissions: never asked yet, or
     * refused for good.
     */
    public static boolean checkRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    public static void openStore(Context context, String packageName) {
        try {
            openLink(context, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            openLink(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts the receiver's schedule when the app starts.
     */
    public static void register(Context context, Class<?> receiver) {
        scheduleReceiver(context, receiver);
    }

    /**
     * Sets the alarm that runs the receiver again after {@link #RECEIVER_INTERVAL}.
     */
    public static void scheduleReceiver(Context context, Class<?> receiver) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, receiver),
                flags | PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + RECEIVER_INTERVAL, pendingIntent);
    }

    @SuppressWarnings("deprecation")
    public static Spanned formatText(String html) {
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html == null ? "" : html);
    }

    /**
     * The ids of the house ads not to recommend, as one stored string ("" when none).
     */
    public static String getExcludedIds(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_EXCLUDED_IDS, "");
    }
}
