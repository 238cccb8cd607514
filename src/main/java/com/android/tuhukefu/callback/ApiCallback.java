package com.android.tuhukefu.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result of one backend request. The type argument of the subclass names what the reply is parsed
 * into (String means the raw body).
 */
public abstract class ApiCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(Exception e);

    /** The type the reply is parsed into, read from the subclass's type argument. */
    public Type getResultType() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (argument instanceof Class || argument instanceof ParameterizedType) {
                return argument;
            }
        }
        return String.class;
    }
}
