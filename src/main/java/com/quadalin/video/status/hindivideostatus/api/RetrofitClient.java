/*
 * Builds a single Retrofit instance on the first getRetrofit call and reuses it afterwards.
 * Requests go through an OkHttp client, and JSON bodies are converted by a lenient Gson, which
 * accepts loosely formed JSON. Both ApiService methods take absolute URLs through @Url, and
 * Retrofit uses those in place of the base URL.
 */
package com.quadalin.video.status.hindivideostatus.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    static Gson gson;
    private static Retrofit retrofit = null;
    static OkHttpClient.Builder clientBuilder;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        gson = gsonBuilder.create();
        clientBuilder = new OkHttpClient.Builder();
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl("Http://google.com");
            builder.addConverterFactory(GsonConverterFactory.create(gson));
            builder.client(clientBuilder.build());
            // Callbacks run on the main thread, where they update adapters.
            builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
            retrofit = builder.build();
        }
        return retrofit;
    }
}
