package com.wellerix.mirrorphotoeffectscute.Core.network;

import com.wellerix.mirrorphotoeffectscute.View.Object.ServerConfig;

import retrofit.RestAdapter;

/**
 * Builds the content service client. Answers come back on the main thread.
 */
public class ApiClientFactory {

    /**
     * @param log whether requests and answers are logged
     */
    public static RemoteServices create(boolean log) {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(ServerConfig.getServerUrl())
                .setLogLevel(log ? RestAdapter.LogLevel.BASIC : RestAdapter.LogLevel.NONE)
                .build();
        return adapter.create(RemoteServices.class);
    }
}
