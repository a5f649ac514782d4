/*
 * Callback pair that a native ad layout uses to report whether an ad loaded.
 */
package app.ads.listener;

public interface AdResponseListener {
    void onSuccess();
    void onFailed();
}
