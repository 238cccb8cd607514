package handler;

import androidx.annotation.NonNull;

import com.dortemex.android.lib.tigertalk.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Turns raw answers into the callback's data type and failures into the exception the callback
 * gets. requestSucceed runs on the network thread; whatever it returns is handed to
 * RequestCallback.onSucceed, whatever it throws goes through requestFail. RequestHandlers holds
 * the plain behaviour of the cache and type methods.
 */
public interface RequestHandler {

    @NonNull
    Object requestSucceed(@NonNull HttpRequest<?> httpRequest, @NonNull Response response, @NonNull Type type) throws Exception;

    @NonNull
    Exception requestFail(@NonNull HttpRequest<?> httpRequest, @NonNull Exception e);

    Object readCache(HttpRequest httpRequest, Type type, long cacheTime);

    boolean writeCache(HttpRequest httpRequest, Response response, Object result);

    /**
     * The data type a callback expects.
     */
    Type getType(Object callback);

    void clearCache();
}
