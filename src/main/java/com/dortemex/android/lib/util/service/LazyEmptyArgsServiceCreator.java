/*
 * Instantiates the resolved class through its no-argument constructor and ignores any constructor
 * parameters it is given.
 */
package com.dortemex.android.lib.util.service;

import androidx.annotation.NonNull;

public class LazyEmptyArgsServiceCreator<T> extends LazyConstructorServiceCreator<T> {


    public LazyEmptyArgsServiceCreator(String implementClassString, boolean singleton) {
        super(implementClassString, singleton);
    }

    public LazyEmptyArgsServiceCreator(Class<T> implementClass, boolean singleton) {
        super(implementClass, singleton);
    }

    @NonNull
    @Override
    protected T newService(Class<? extends T> clazz, Object... constructorParams) {
        try {
            // Any failure, including an exception thrown by the constructor, is wrapped here and
            // then wrapped again by the calling create method.
            return clazz.newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }
}
