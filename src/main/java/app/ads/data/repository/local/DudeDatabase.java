package app.ads.data.repository.local;

import android.content.Context;

import com.google.gson.Gson;

import app.ads.AdsManager;
import toolimage.editor.data.model.AdResponse;

/**
 * Reads the house ads stored on the device.
 */
public class DudeDatabase {
    /**
     * The stored response, or null when nothing is stored.
     */
    public static AdResponse load(Context context) {
        String json = AdsManager.getInstance(context).getDudeJson();
        if (json == null || json.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, AdResponse.class);
    }
}
