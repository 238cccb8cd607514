package cn.DorteMex.ew.http;

import cn.DorteMex.ew.arch.EwSdk;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * One Retrofit per base URL, on the SDK's OkHttp client, returning RxJava2 observables.
 */
public class RetrofitFactory {

    private static final Map<String, Retrofit> CACHE = new HashMap<>();

    public static synchronized Retrofit getInstance(String baseUrl) {
        String key = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        Retrofit retrofit = CACHE.get(key);
        if (retrofit == null) {
            OkHttpClient client = EwSdk.getInstance().getOkhttpClient();
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(key)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            if (client != null) {
                builder.client(client);
            }
            retrofit = builder.build();
            CACHE.put(key, retrofit);
        }
        return retrofit;
    }
}
