package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.ads.data.repository.remote.model.AdIdConfig;
import app.ads.data.repository.remote.model.AdSettings;
import app.ads.data.repository.remote.model.AdmobIds;
import app.ads.data.repository.remote.model.CustomAdSettings;
import app.ads.data.repository.remote.model.DudeSettings;
import app.ads.data.repository.remote.model.MopubIds;

/**
 * Ad settings, house ads, the message history and the last open time, kept on the device.
 */
public class AdsManager {
    private static final String PREFS = "ads_manager";
    private static final String KEY_LAST_OPEN = "last_open_time";
    private static final String KEY_MESSAGES = "messages_json";
    private static final String KEY_DUDE = "dude_json";
    private static final String KEY_SETTINGS = "settings_json";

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

    /**
     * The ad settings as the ad server sent them: one JSON object with the members adSettings,
     * adIdConfig, admobIds, mopubIds, customAdSettings, dudeSettings, customAdIds and the flags
     * customAdEnabled, dudeEnabled and recommendEnabled; "" when none are stored.
     */
    public String getSettingsJson() {
        return prefs.getString(KEY_SETTINGS, "");
    }

    public void setSettingsJson(String json) {
        prefs.edit().putString(KEY_SETTINGS, json).apply();
    }

    public AdSettings getAdSettings() {
        return getSetting("adSettings", AdSettings.class);
    }

    public AdIdConfig getAdIdConfig() {
        return getSetting("adIdConfig", AdIdConfig.class);
    }

    public AdmobIds getAdmobIds() {
        return getSetting("admobIds", AdmobIds.class);
    }

    public MopubIds getMopubIds() {
        return getSetting("mopubIds", MopubIds.class);
    }

    public CustomAdSettings getCustomAdSettings() {
        return getSetting("customAdSettings", CustomAdSettings.class);
    }

    public DudeSettings getDudeSettings() {
        return getSetting("dudeSettings", DudeSettings.class);
    }

    /**
     * The ids of the house ads the server allows, or an empty list.
     */
    public List<String> getCustomAdIds() {
        List<String> ids = getSetting("customAdIds", new TypeToken<List<String>>() {}.getType());
        return ids == null ? new ArrayList<String>() : ids;
    }

    public boolean isCustomAdEnabled() {
        return Boolean.TRUE.equals(getSetting("customAdEnabled", Boolean.class));
    }

    public boolean isDudeEnabled() {
        return Boolean.TRUE.equals(getSetting("dudeEnabled", Boolean.class));
    }

    public boolean isRecommendEnabled() {
        return Boolean.TRUE.equals(getSetting("recommendEnabled", Boolean.class));
    }

    /**
     * One member of the stored settings, or null when it or the settings are missing.
     */
    private <T> T getSetting(String name, Type type) {
        String json = getSettingsJson();
        if (json == null || json.isEmpty()) {
            return null;
        }
        Gson gson = new Gson();
        JsonElement element = gson.fromJson(json, JsonObject.class).get(name);
        return element == null || element.isJsonNull() ? null : gson.<T>fromJson(element, type);
    }
}
