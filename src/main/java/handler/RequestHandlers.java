package handler;

import com.dortemex.android.lib.tigertalk.http.request.HttpRequest;

import net.melsatia.RequestCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Plain behaviour for RequestHandler implementations. This HTTP layer keeps no cache, so nothing
 * is ever read from or written to one.
 */
public final class RequestHandlers {

    private RequestHandlers() {
    }

    public static Object readCache(RequestHandler handler, HttpRequest httpRequest, Type type, long cacheTime) {
        return null;
    }

    public static boolean writeCache(RequestHandler handler, HttpRequest httpRequest, Response response, Object result) {
        return false;
    }

    public static void clearCache(RequestHandler handler) {
    }

    /**
     * The T of the RequestCallback&lt;T&gt; the callback's class (or one of its superclasses)
     * declares, e.g. TTApiRes&lt;TTLoginResult&gt; for an anonymous
     * RequestCallback&lt;TTApiRes&lt;TTLoginResult&gt;&gt;. Object when the callback is null, raw,
     * or leaves T open.
     */
    public static Type getType(RequestHandler handler, Object callback) {
        if (callback == null) {
            return Object.class;
        }
        Class<?> clazz = callback.getClass();
        while (clazz != null && clazz != Object.class) {
            Type found = findCallbackType(clazz.getGenericInterfaces());
            if (found == null) {
                found = findCallbackType(new Type[]{clazz.getGenericSuperclass()});
            }
            if (found != null) {
                return found;
            }
            clazz = clazz.getSuperclass();
        }
        return Object.class;
    }

    private static Type findCallbackType(Type[] types) {
        for (Type type : types) {
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            ParameterizedType parameterized = (ParameterizedType) type;
            Type raw = parameterized.getRawType();
            if (raw instanceof Class && RequestCallback.class.isAssignableFrom((Class<?>) raw)
                    && parameterized.getActualTypeArguments().length == 1) {
                Type argument = parameterized.getActualTypeArguments()[0];
                if (argument instanceof Class || argument instanceof ParameterizedType) {
                    return argument;
                }
            }
        }
        return null;
    }
}
