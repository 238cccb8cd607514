package com.dortemex.rn.packages.native9patch;

import java.util.HashMap;
import java.util.Map;

/**
 * The drawable ids found for image names, so that each name is looked up once.
 */
public class ImageCache {

    private static final ImageCache INSTANCE = new ImageCache();

    private final Map<String, Integer> ids = new HashMap<>();

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    public synchronized boolean has(String uri) {
        return ids.containsKey(uri);
    }

    public synchronized Integer get(String uri) {
        return ids.get(uri);
    }

    public synchronized void put(String uri, Integer id) {
        ids.put(uri, id);
    }

    public synchronized void remove(String uri) {
        ids.remove(uri);
    }
}
