/*
 * A singleton Collector created when the class loads. getInstance always hands back that same
 * object, and collect forwards to DeviceUtils.getSettings, letting any Throwable it raises
 * propagate.
 */
package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.params.config.Collector;

final class SettingsCollector implements Collector {
    private static SettingsCollector INSTANCE = new SettingsCollector();

    static SettingsCollector getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object collect() throws Throwable {
        return DeviceUtils.getSettings();
    }
}
