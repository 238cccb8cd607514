package com.dortemex.android.lib.track.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result of a tracking request. The response body is turned into the type given as the type
 * argument of the subclass (String stays text).
 */
public abstract class ResultCallback<T> {

    /** The type the response is read as, taken from the subclass's type argument. */
    public final Type type;

    public ResultCallback() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        } else {
            type = Object.class;
        }
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure(Exception e);
}
