/*
 * Probes the network location provider through LocationManager. The result is true when that
 * provider is among the enabled ones, when the device lacks the network location feature, or when
 * the provider is reported as disabled. Any exception gives false.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

public class NetworkLocationChecker implements PermissionChecker2 {

    private Context context;

    public NetworkLocationChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean checkPermission() {
        try {
            LocationManager localLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (localLocationManager.getProviders(true).contains(LocationManager.NETWORK_PROVIDER))
                return true;
            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK))
                return true;
            // This is reached only when the provider is missing from the enabled list, so a
            // provider that still reports itself enabled gives false.
            return !localLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Throwable e) {
            return false;
        }
    }
}
