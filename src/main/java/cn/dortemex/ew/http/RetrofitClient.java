package cn.DorteMex.ew.http;

import android.content.Context;

import constants.EwConstants;

import retrofit2.Retrofit;

/**
 * Retrofit for requests the page asks native code to make. Every call passes its full URL
 * (@Url), so the base URL only has to be well formed: the config gateway when set.
 */
public class RetrofitClient {

    private static final String FALLBACK_BASE_URL = "http://localhost/";

    public static Retrofit getInstance(Context context) {
        String url = EwConstants.configGateway;
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            url = FALLBACK_BASE_URL;
        }
        return RetrofitFactory.getInstance(url);
    }
}
