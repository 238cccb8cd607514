/*
 * Holds a SensorManager and a WindowManager and passes both to DeviceUtils.sensorWindowInfo on
 * every get() call; nothing is cached here, so each call repeats that work.
 */
package cn.zenbedex.oem.device.collector;

import android.hardware.SensorManager;
import android.view.WindowManager;

final class SensorWindowInfoProvider implements ProviderContracts.Provider {
    private final WindowManager windowManager;
    private final SensorManager sensorManager;

    private SensorWindowInfoProvider(SensorManager sensorManager, WindowManager windowManager) {
        this.sensorManager = sensorManager;
        this.windowManager = windowManager;
    }

    /**
     * Takes the sensor manager first and the window manager second, the same order in which
     * DeviceUtils.sensorWindowInfo receives them.
     */
    static SensorWindowInfoProvider create(SensorManager sensorManager, WindowManager windowManager) {
        return new SensorWindowInfoProvider(sensorManager, windowManager);
    }

    @Override
    public final Object get() {
        return DeviceUtils.sensorWindowInfo(sensorManager, windowManager);
    }
}
