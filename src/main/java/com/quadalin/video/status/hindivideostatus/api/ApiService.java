/*
 * Declares two Retrofit GET calls that fetch from a full URL given by the caller into an untyped
 * Object; the second call also sends an app-version header.
 */
package com.quadalin.video.status.hindivideostatus.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Call<Object> getStatuses(@Url String url);

    @GET
    @Headers("x-app-version:10003")
    Call<Object> getStatusesWithVersion(@Url String url);
}
