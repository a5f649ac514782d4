package com.wellerix.mirrorphotoeffectscute.View.Object;

/**
 * The content service: the app's credentials and where the service is found. The address is a
 * setting, the system property {@link #URL_PROPERTY}; unset, it is the service on this machine.
 */
public class ServerConfig {
    public static final String serviceId = "4102";
    public static final String serviceKey = "c0n7en7-5erv1ce-k3y";

    public static final String URL_PROPERTY = "content.server.url";
    private static final String LOCAL_URL = "http://127.0.0.1:8765";

    public static String getServerUrl() {
        return System.getProperty(URL_PROPERTY, LOCAL_URL);
    }
}
