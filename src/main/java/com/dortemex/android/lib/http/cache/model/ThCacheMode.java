package com.dortemex.android.lib.http.cache.model;

/**
 * 描述：缓存模式
 */
public enum ThCacheMode {
    /**
     * 不使用缓存，每次都请求网络
     */
    NO_CACHE
}
