/*
 * Contract for producing a non-null service, optionally through a caller-supplied ClassLoader.
 */
package com.dortemex.android.lib.util.service;

import androidx.annotation.NonNull;

public interface ServiceCreator<T> {

    @NonNull
    T create(Object... constructorParams);

    @NonNull
    T create(ClassLoader classLoader, Object... constructorParams);
}
