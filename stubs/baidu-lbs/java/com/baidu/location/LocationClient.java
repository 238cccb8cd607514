// Stand-in for the Baidu location/map SDK (com.baidu), which the registry does not serve; a location service, so a
// plain stand-in: positions come from the platform LocationManager (and Geocoder for addresses).
package com.baidu.location;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Locates with the platform's last known position (satellite, then network, then passive provider), converted to
 * the option's coordinate type; with isNeedAddress the platform Geocoder fills the address. Results go to the
 * listeners on the main thread.
 */
public final class LocationClient {
    private static boolean agreePrivacy;

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Handler worker;
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new IllegalStateException("setAgreePrivacy(true) must be called before creating a LocationClient");
        }
        this.context = context.getApplicationContext();
        HandlerThread thread = new HandlerThread("LocationClient");
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        worker.post(this::locateOnce);
    }

    public void stop() {
        started = false;
        worker.removeCallbacksAndMessages(null);
    }

    /** Asks for one location now; only while started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        worker.post(() -> locate(false));
        return 0;
    }

    /** Whether the current Wi-Fi is a phone hotspot; this stand-in cannot tell, so no request is made. */
    public boolean requestHotSpotState() {
        return false;
    }

    public void enableLocInForeground(int id, Notification notification) {
    }

    public void disableLocInForeground(boolean removeNotification) {
    }

    private void locateOnce() {
        locate(true);
    }

    private void locate(boolean schedule) {
        if (!started) {
            return;
        }
        BDLocation result = buildLocation();
        main.post(() -> {
            for (BDAbstractLocationListener l : listeners) {
                if (result.locType == BDLocation.TypeCriteriaException) {
                    l.onLocDiagnosticMessage(result.locType, 1, "no position from any provider");
                }
                l.onReceiveLocation(result);
            }
        });
        if (option.onceLocation) {
            started = false;
        } else if (schedule && option.scanSpan >= 1000) {
            worker.postDelayed(this::locateOnce, option.scanSpan);
        }
    }

    private BDLocation buildLocation() {
        BDLocation out = new BDLocation();
        out.locationID = UUID.randomUUID().toString();
        Location fix = lastKnown();
        if (fix == null) {
            out.locType = BDLocation.TypeCriteriaException;
            return out;
        }
        out.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        LatLng converted = convert(new LatLng(fix.getLatitude(), fix.getLongitude()), option.coorType);
        out.latitude = converted.latitude;
        out.longitude = converted.longitude;
        if (option.isNeedAltitude && fix.hasAltitude()) {
            out.altitude = fix.getAltitude();
        }
        out.radius = fix.hasAccuracy() ? fix.getAccuracy() : 0f;
        out.speed = fix.hasSpeed() ? fix.getSpeed() * 3.6f : 0f;
        if (option.needDeviceDirect && fix.hasBearing()) {
            out.direction = fix.getBearing();
        }
        if (out.locType == BDLocation.TypeGpsLocation) {
            out.gpsAccuracyStatus = fix.hasAccuracy() && fix.getAccuracy() <= 20 ? BDLocation.GPS_ACCURACY_GOOD : BDLocation.GPS_ACCURACY_UNKNOWN;
            if (fix.getExtras() != null) {
                out.satelliteNumber = fix.getExtras().getInt("satellites", -1);
            }
        }
        if ((option.isNeedAddress || option.isNeedLocationDescribe) && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    if (option.isNeedAddress) {
                        out.province = a.getAdminArea();
                        out.city = a.getLocality();
                        out.district = a.getSubLocality();
                        out.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                    }
                    if (option.isNeedLocationDescribe && a.getFeatureName() != null) {
                        out.locationDescribe = "在" + a.getFeatureName() + "附近";
                    }
                }
            } catch (Exception ignored) {
                // no address service: the fix is still reported
            }
        }
        return out;
    }

    private Location lastKnown() {
        boolean fine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        String[] providers = option.openGps && fine
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        Location best = null;
        for (String provider : providers) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // provider not allowed or not present
            }
        }
        return best;
    }

    private static LatLng convert(LatLng wgs84, String coorType) {
        if ("wgs84".equalsIgnoreCase(coorType)) {
            return wgs84;
        }
        if ("gcj02".equalsIgnoreCase(coorType)) {
            return CoordinateConverter.wgs84ToGcj02(wgs84);
        }
        return new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(wgs84).convert();
    }
}
