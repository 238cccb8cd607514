package cn.DorteMex.ew.http;

import android.content.Context;

import cn.DorteMex.ew.arch.EwSdk;

import constants.EwConstants;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit for requests the page asks native code to make. Every call passes its full URL
 * (@Url), so the base URL only has to be well formed: the config gateway when set.
 */
public class RetrofitClient {

    private static final String FALLBACK_BASE_URL = "http://localhost/";

    private static Retrofit retrofit;

    private static String baseUrl;

    public static synchronized Retrofit getInstance(Context context) {
        String url = EwConstants.configGateway;
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            url = FALLBACK_BASE_URL;
        } else if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (retrofit == null || !url.equals(baseUrl)) {
            OkHttpClient client = EwSdk.getInstance().getOkhttpClient();
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(url)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            if (client != null) {
                builder.client(client);
            }
            retrofit = builder.build();
            baseUrl = url;
        }
        return retrofit;
    }
}
