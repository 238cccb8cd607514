package com.android.tuhukefu.cache;

import com.android.tuhukefu.bean.CommodityInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of the commodity card info by commodity URL, so a chat row bound again does not request it again.
 */
public class ChatSessionCache {

    private static volatile ChatSessionCache instance;

    private final Map<String, CommodityInfoBean> cache = new HashMap<>();

    private ChatSessionCache() {
    }

    public static ChatSessionCache getInstance() {
        if (instance == null) {
            synchronized (ChatSessionCache.class) {
                if (instance == null) {
                    instance = new ChatSessionCache();
                }
            }
        }
        return instance;
    }

    public synchronized CommodityInfoBean get(String key) {
        return key == null ? null : cache.get(key);
    }

    public synchronized void put(String key, CommodityInfoBean value) {
        if (key != null) {
            cache.put(key, value);
        }
    }

    public synchronized void clearCache() {
        cache.clear();
    }
}
