/*
 * A ServiceCreator that returns the same object passed to its constructor from both create
 * overloads, ignoring any constructor parameters and class loader.
 */
package com.dortemex.android.lib.util.service;

import androidx.annotation.NonNull;

import logging.Logger2;

public class InstantServiceCreator<T> implements ServiceCreator<T> {

    private final T instant;

    public InstantServiceCreator(T instant) {
        this.instant = instant;
    }

    @Override
    @NonNull
    public T create(Object... constructorParams) {
        // A varargs call with no arguments still passes an empty array, not null, so this debug
        // line is logged even for create().
        if (null != constructorParams) {
            Logger2.d("Useless constructorParams for InstantServiceCreator.create function!");
        }
        return instant;
    }

    @Override
    @NonNull
    public T create(ClassLoader classLoader, Object... constructorParams) {
        if (null != constructorParams) {
            Logger2.d("Useless constructorParams for InstantServiceCreator.create function!");
        }
        return instant;
    }
}
