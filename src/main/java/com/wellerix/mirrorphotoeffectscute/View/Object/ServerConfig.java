package com.wellerix.mirrorphotoeffectscute.View.Object;

import java.io.InputStream;
import java.util.Properties;

/**
 * The content service: the app's credentials and where the service is found. The address is a
 * setting: the system property {@link #URL_PROPERTY}, else the same key in the settings file
 * content-server.properties shipped with the app.
 */
public class ServerConfig {
    public static final String serviceId = "4102";
    public static final String serviceKey = "c0n7en7-5erv1ce-k3y";

    public static final String URL_PROPERTY = "content.server.url";
    private static final String SETTINGS = "/content-server.properties";

    public static String getServerUrl() {
        String url = System.getProperty(URL_PROPERTY);
        if (url != null) {
            return url;
        }
        Properties settings = new Properties();
        try (InputStream in = ServerConfig.class.getResourceAsStream(SETTINGS)) {
            settings.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return settings.getProperty(URL_PROPERTY);
    }
}
