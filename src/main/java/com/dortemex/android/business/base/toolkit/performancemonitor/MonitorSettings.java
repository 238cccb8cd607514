/*
 * Process-wide settings singleton holding the network sample ratio as a string. It is read once
 * from the MMKV store under "networkRatio", defaulting to an empty string. Each setter call
 * updates memory and persists the value.
 */
package com.dortemex.android.business.base.toolkit.performancemonitor;

import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.lib.util.MmkvStore;

public class MonitorSettings {


    /**
     * Read only when the single instance is built, so BaseApplication.getInstance() must already
     * return the application by then.
     */
    private String networkSampleRatio = MmkvStore.getString(BaseApplication.getInstance(), "networkRatio", "");


    private MonitorSettings() {

    }


    private static class SettingsHolder {
        /**
         * The holder-class idiom defers construction, and so the store read, to the first
         * getInstance() call, with class-initialisation thread safety.
         */
        public static MonitorSettings INSTANCE = new MonitorSettings();
    }

    public static MonitorSettings getInstance() {
        return SettingsHolder.INSTANCE;
    }

    public String getNetworkSampleRatio() {
        return networkSampleRatio;
    }

    public void setNetworkSampleRatio(String networkSampleRatio) {
        this.networkSampleRatio = networkSampleRatio;
        MmkvStore.setString(BaseApplication.getInstance(),"networkRatio",networkSampleRatio);
    }
}
