package app.ads;

import android.app.Application;

import java.util.List;

import app.ads.data.repository.local.DudeDatabase;
import toolimage.editor.data.model.AdResponse;
import toolimage.editor.data.model.DudeModel;

/**
 * The application's ad layer: registers the app's receivers and serves the interstitial and the
 * stored recommended apps to the screens.
 */
public abstract class AdCallbacks extends Application {

    /**
     * Told once an interstitial is over; {@code isLoaded} says whether one was shown.
     */
    public interface AdListener2 {
        void onFinished(boolean isLoaded);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceivers();
    }

    protected abstract void registerReceivers();

    /**
     * No interstitial ad service is built in, so no ad is shown and the listener is told so at
     * once.
     */
    public void showInterstitial(AdListener2 listener) {
        if (listener != null) {
            listener.onFinished(false);
        }
    }

    /**
     * The house ads stored on the device, or an empty list.
     */
    public List<DudeModel> getRecommendedApps() {
        AdResponse response = DudeDatabase.load(this);
        return response == null ? new java.util.ArrayList<DudeModel>() : response.getModels();
    }
}
