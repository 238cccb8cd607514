/*
 * Receives a switch state; ConfigManager sets errMsg only when the lookup failed.
 */
package com.dortemex.android.lib.config;

public interface SwitchCallback {
    void switchResult(boolean switchResult,String errMsg);
}
