package com.wellerix.mirrorphotoeffectscute.Core.network;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The content service. getData answers the list named by key as {"data": encrypted JSON}.
 */
public interface RemoteServices {
    @FormUrlEncoded
    @POST("/getData")
    void getData(@Field("service_id") String serviceId, @Field("service_key") String serviceKey,
                 @Field("package") String packageName, @Field("key") String key,
                 @Field("hash") String hash, Callback<Object> callback);
}
