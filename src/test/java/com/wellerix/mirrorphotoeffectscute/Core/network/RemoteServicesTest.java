/*
 * Checks that the content service answers 403 when a request's hash was computed for a different
 * action than the one the request names. The base class starts the server and points the app at
 * it. The Retrofit callback does not report back to the test directly, so the failure is stored in
 * an AtomicReference. The test then polls that reference with waitFor until it is set.
 */
package com.wellerix.mirrorphotoeffectscute.Core.network;

import static org.junit.Assert.assertEquals;

import com.wellerix.mirrorphotoeffectscute.Core.ui.ContentServiceTestBase;
import com.wellerix.mirrorphotoeffectscute.View.Object.ServerConfig;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import app.media.ImageUtils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RemoteServicesTest extends ContentServiceTestBase {

    @Test
    public void refusesAWrongHash() throws Exception {
        // Stays null until failure runs; success leaves it untouched, so a wrongly accepted
        // request ends in waitFor's timeout.
        AtomicReference<RetrofitError> refused = new AtomicReference<>();
        String pkg = "com.wellerix.mirrorphotoeffectscute";
        ApiClientFactory.create(true).getData(ServerConfig.serviceId, ServerConfig.serviceKey, pkg,
                "list_stickers", ImageUtils.hashPair(pkg, "list_photo_frames"), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        refused.set(error);
                    }
                });
        waitFor(() -> refused.get() != null);
        // The error must carry an HTTP response, so a network failure without one would fail here
        // with a NullPointerException.
        assertEquals(403, refused.get().getResponse().getStatus());
    }
}
