/*
 * Keeps one process-wide factory whose polling services are created reflectively and cached by
 * name in a static map. Callers get the factory through getINSTANCE and then call creatService
 * with a class and a name. The first call for a name builds the service and names it, and later
 * calls with that name return the same cached object. The cache is shared by every caller and by
 * getServiceStack.
 */
package com.dortemex.mpos.service.pollingservice;

import java.util.HashMap;

/**
 * datapolling
 */
public class DataPollingServiceFactory extends PollingFactory {

    /**
     * Created lazily by getINSTANCE, which checks twice and locks on PollingFactory.class around
     * the creation.
     */
    static PollingFactory INSTANCE = null;
    /**
     * Maps a service name to its service, and is the only record of created services.
     */
    private static HashMap<String, PollingService> serviceStack = new HashMap<>();

    public static PollingFactory getINSTANCE() {
        if (INSTANCE == null) {
            synchronized (PollingFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DataPollingServiceFactory();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns the live map itself, so changes made by a caller also change the factory's cache.
     */
    public static final HashMap<String, PollingService> getServiceStack() {
        return serviceStack;
    }

    @Override
    public <T extends PollingService> T creatService(Class<T> tClass, String serviceName) {
        PollingService service = null;
        try {
            // A name already in the map returns the cached service, even if tClass asks for a
            // different type.
            if (serviceStack != null && serviceStack.containsKey(serviceName)) {
                service = serviceStack.get(serviceName);
            } else {
                // The class needs an accessible no-argument constructor; if reflection fails, the
                // service stays null and nothing is cached.
                service = (PollingService) Class.forName(tClass.getName()).newInstance();
                serviceStack.put(serviceName, service);
                service.setServiceName(serviceName);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Unchecked cast, so a cached service of another type only fails where the caller uses the
        // result.
        return (T) service;
    }
}
