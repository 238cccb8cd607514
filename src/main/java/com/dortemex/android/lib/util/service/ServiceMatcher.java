/*
 * Callback interface; each match call gets one service name.
 */
package com.dortemex.android.lib.util.service;

/**
 * Service匹配器
 */
public interface ServiceMatcher {

    void match(String service);

}
