package com.dortemex.mpos.support.timeout;

import com.dortemex.mpos.support.IExcute;

import java.util.HashMap;

/**
 * Makes the timeout executors, one per name: a repeated name returns the executor made first.
 */
public class ToFactory {

    private static volatile ToFactory instance;
    private final HashMap<String, IExcute> services = new HashMap<>();

    private ToFactory() {
    }

    public static ToFactory getInstance() {
        if (instance == null) {
            synchronized (ToFactory.class) {
                if (instance == null) {
                    instance = new ToFactory();
                }
            }
        }
        return instance;
    }

    /** Returns the executor of that name, making one of tClass (public no-arg constructor) first. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends IExcute> T creatService(Class<T> tClass, String serviceName) {
        IExcute service = services.get(serviceName);
        if (service == null) {
            try {
                service = tClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create " + tClass.getName(), e);
            }
            services.put(serviceName, service);
        }
        return (T) service;
    }
}
