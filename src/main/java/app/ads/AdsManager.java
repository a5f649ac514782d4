package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ad settings, house ads, the message history and the last open time, kept on the device.
 */
public class AdsManager {
    private static final String PREFS = "ads_manager";
    private static final String KEY_LAST_OPEN = "last_open_time";
    private static final String KEY_MESSAGES = "messages_json";
    private static final String KEY_DUDE = "dude_json";

    private static AdsManager instance;
    private final SharedPreferences prefs;

    private AdsManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdsManager(context);
        }
        return instance;
    }

    public long getLastOpenTime() {
        return prefs.getLong(KEY_LAST_OPEN, 0);
    }

    public void setLastOpenTime(long time) {
        prefs.edit().putLong(KEY_LAST_OPEN, time).apply();
    }

    /**
     * The stored message history as a JSON array, or "" when there is none.
     */
    public String getMessagesJson() {
        return prefs.getString(KEY_MESSAGES, "");
    }

    public void setMessagesJson(String json) {
        prefs.edit().putString(KEY_MESSAGES, json).apply();
    }

    /**
     * The stored house ads as JSON, or "" when there are none.
     */
    public String getDudeJson() {
        return prefs.getString(KEY_DUDE, "");
    }

    public void setDudeJson(String json) {
        prefs.edit().putString(KEY_DUDE, json).apply();
    }
}
