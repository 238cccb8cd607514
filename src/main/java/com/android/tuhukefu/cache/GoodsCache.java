package com.android.tuhukefu.cache;

import com.android.tuhukefu.bean.GoodsBean;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of the goods info by product link, so a chat row bound again does not request it again.
 */
public class GoodsCache {

    private static volatile GoodsCache instance;

    private final Map<String, GoodsBean> cache = new HashMap<>();

    private GoodsCache() {
    }

    public static GoodsCache getInstance() {
        if (instance == null) {
            synchronized (GoodsCache.class) {
                if (instance == null) {
                    instance = new GoodsCache();
                }
            }
        }
        return instance;
    }

    public synchronized GoodsBean get(String key) {
        return key == null ? null : cache.get(key);
    }

    public synchronized void put(String key, GoodsBean value) {
        if (key != null) {
            cache.put(key, value);
        }
    }
}
