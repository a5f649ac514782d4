package com.wellerix.mirrorphotoeffectscute.Core.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellerix.mirrorphotoeffectscute.View.Object.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

import com.squareup.picasso.PicassoProvider;

import contentservice.ContentServer;

/**
 * Starts the content service stand-in on a free port and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ContentServiceTestBase {
    protected static final File CONTENT = new File("stubs/content");
    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        // Robolectric creates manifest providers only when asked for; Picasso needs its own at start.
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = new ContentServer(0, CONTENT);
        server.start();
        pointAt(server.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void pointAt(int port) {
        System.setProperty(ServerConfig.URL_PROPERTY, "http://127.0.0.1:" + port);
    }

    /** Runs the main looper until the condition holds, at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
