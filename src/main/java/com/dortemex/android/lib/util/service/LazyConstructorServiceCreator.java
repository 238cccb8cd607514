/*
 * Base for creators that resolve an implementation class on demand and leave instantiation to
 * newService. The class is implementClass when set; otherwise it is loaded by name, with
 * Class.forName in one overload and the given ClassLoader in the other. When not a singleton, each
 * call builds a new object. When a singleton, double-checked locking builds it once, and later
 * calls return the cached result, ignoring their parameters and class loader. Any failure is
 * rethrown as IllegalStateException.
 */
package com.dortemex.android.lib.util.service;

import androidx.annotation.NonNull;

public abstract class LazyConstructorServiceCreator<T> implements ServiceCreator<T> {

    protected final boolean singleton;
    /**
     * volatile is required for the unlocked read in double-checked locking, so other threads see a
     * fully constructed object.
     */
    protected volatile T result = null;
    protected Class<T> implementClass;
    protected String implementClassString;

    public LazyConstructorServiceCreator(String implementClassString, boolean singleton) {
        this.implementClassString = implementClassString;
        this.singleton = singleton;
    }

    public LazyConstructorServiceCreator(Class<T> implementClass, boolean singleton) {
        this.implementClass = implementClass;
        this.singleton = singleton;
    }

    @Override
    @NonNull
    public T create(Object... constructorParams) {
        if (!singleton) {
            try {
                Class<? extends T> clazz = implementClass == null ? (Class<? extends T>) Class.forName(implementClassString) : implementClass;
                return newService(clazz, constructorParams);
            } catch (Throwable e) {
                e.printStackTrace();
                throw new IllegalStateException(e);
            }
        } else {
            // Fast path that avoids locking once the singleton exists.
            if (result != null) {
                return result;
            }
            synchronized (this) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (result != null) {
                    return result;
                }
                try {
                    Class<? extends T> clazz = implementClass == null ? (Class<? extends T>) Class.forName(implementClassString) : implementClass;
                    // If newService throws, result stays null, so a later call tries to build the
                    // instance again.
                    result = newService(clazz, constructorParams);
                    return result;
                } catch (Throwable e) {
                    e.printStackTrace();
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @NonNull
    @Override
    public T create(ClassLoader classLoader, Object... constructorParams) {
        if (!singleton) {
            try {
                // With a null classLoader and no implementClass, the resulting
                // NullPointerException is caught and rethrown as IllegalStateException.
                Class<? extends T> clazz = implementClass == null ? (Class<? extends T>) classLoader.loadClass(implementClassString) : implementClass;
                return newService(clazz, constructorParams);
            } catch (Throwable e) {
                e.printStackTrace();
                throw new IllegalStateException(e);
            }
        } else {
            if (result != null) {
                return result;
            }
            synchronized (this) {
                if (result != null) {
                    return result;
                }
                try {
                    Class<? extends T> clazz = implementClass == null ? (Class<? extends T>) classLoader.loadClass(implementClassString) : implementClass;
                    result = newService(clazz, constructorParams);
                    return result;
                } catch (Throwable e) {
                    e.printStackTrace();
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Subclasses decide whether and how constructorParams are used; the result must not be null.
     */
    @NonNull
    protected abstract T newService(Class<? extends T> clazz, Object... constructorParams);
}
