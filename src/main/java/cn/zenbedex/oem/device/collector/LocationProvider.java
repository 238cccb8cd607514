package cn.zenbedex.oem.device.collector;

import android.content.Context;
import android.location.LocationManager;

import cn.zenbedex.oem.params.config.Collector;

/**
 * Collector that reads location info from the stored context and manager. Errors pass to the
 * caller.
 */
final class LocationProvider implements Collector {

    private final LocationManager manager;
    private Context context;

    @Override
    public final Object collect() throws Throwable {
        return DeviceUtils.locationInfo(context, manager);
    }

    private LocationProvider(Context context, LocationManager manager) {
        this.context = context;
        this.manager = manager;
    }

        public static LocationProvider create(Context context, LocationManager manager) {
        return new LocationProvider(context, manager);
    }
}
