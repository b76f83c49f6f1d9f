/*
 * Retrofit interface for the config endpoint: getConfig sends GET to BASE_URL plus "config" with
 * uid, version and channel as query parameters, and Gson decodes the body into ConfigResp.
 */
package net.taldano.shenzhencar.api;

import net.taldano.shenzhencar.AppConfig;
import net.taldano.shenzhencar.model.ConfigResp;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    @GET("config")
    Call<ConfigResp> getConfig(@Query("uid") String uid, @Query("version") String version, @Query("channel") String channel);

    /**
     * Builds a fresh Retrofit client on every call; Retrofit rejects a baseUrl without a trailing
     * slash, so BASE_URL must keep one.
     */
    static ApiService getInstance() {
        return new Retrofit.Builder().baseUrl(AppConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);
    }
}
