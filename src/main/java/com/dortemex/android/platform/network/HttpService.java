package com.dortemex.android.platform.network;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Plain POST of a JSON text to a full or base-relative URL, answered as text.
 */
public interface HttpService {
    @POST
    Call<String> postBody(@Url String url, @Body String body, @HeaderMap Map<String, String> headers);
}
