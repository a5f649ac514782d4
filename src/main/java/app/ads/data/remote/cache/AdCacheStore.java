package app.ads.data.remote.cache;

import android.content.Context;

import app.ads.data.repository.local.DudeDatabase;
import toolimage.editor.data.model.AdResponse;

/**
 * The last house-ad response kept on the device.
 */
public class AdCacheStore {
    /**
     * The stored response, or null when nothing is stored.
     */
    public static AdResponse getCachedResponse(Context context) {
        return DudeDatabase.load(context);
    }
}
