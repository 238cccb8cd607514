/*
 * Wraps the Baidu location SDK client. Each instance owns one SDK client, one listener and one
 * callback, and turns each received fix into either onLocationOK or onLocationError. The
 * constructor runs initLocation, which initializes the map SDK once per process through a static
 * flag, builds the location options and registers an anonymous listener; getLocation then starts
 * the client and requests a fix. The listener writes province, city and district to MmkvStore and
 * keeps the last address, description and POI list in static fields that all instances share. In
 * one-shot mode the callback is dropped after its first delivery and the client is stopped, so the
 * instance gives no further fixes.
 */
package com.dortemex.android.lib.location;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dortemex.android.lib.util.MmkvStore;

import java.util.List;

@Deprecated
public class LocationClient {
    private static final int STATE_LOCATED = 1;
    public static final String DEFAULT_PLACEHOLDER = "4.9E-324";
    private BDAbstractLocationListener bdListener;
    private com.baidu.location.LocationClient locationClient;
    private LocationCallback callback;
    /**
     * Starts at 3. getLocation sets 0, a failed SDK result sets 2, a result with a province sets
     * 1, and a result without one sets 0 again. pause and stop reset it to 3 only while it is 0,
     * so a finished outcome outlives stopping.
     */
    private int locationState = 3;
    /**
     * Static, so getPoiList returns the POI list from the latest fix of any instance that had a
     * non-empty address; it stays null until such a fix arrives.
     */
    private static List<Poi> poiList;
    /**
     * Set after the first initLocation even when SDK initialization threw, so initialization is
     * tried at most once per process, and only that first caller's coord can set the map SDK
     * coordinate type.
     */
    private static boolean sdkInitialized;
    private static int sessionCount;
    public static String lastAddress;
    public static String lastLocationDescription;

    public LocationClient(@NonNull Context context, int scanSpan,
                          @NonNull LocationCallback callback, boolean onceLocation,
                          boolean isNeedPoiList, String coord) {
        // The application context is passed on because the listener built in initLocation captures
        // it for its MmkvStore writes and lives as long as the SDK client.
        initLocation(context.getApplicationContext(), scanSpan, callback, onceLocation,
                isNeedPoiList, coord);
    }

    private void initLocation(@NonNull final Context context, int scanSpan,
                              @NonNull LocationCallback callback, final boolean onceLocation,
                              final boolean isNeedPoiList, String coord) {
        if (context == null) {
            Log.e("Location", "this context is null");
            return;
        }
        if (!sdkInitialized) {
            com.baidu.location.LocationClient.setAgreePrivacy(true);
            SDKInitializer.setAgreePrivacy(context.getApplicationContext(), true);
            try {
                SDKInitializer.initialize(context.getApplicationContext());
                // Only "bd09ll" changes the map SDK coordinate type; any other coord leaves that
                // default but is still set on the location option below.
                if ("bd09ll".equals(coord)) {
                    SDKInitializer.setCoordType(CoordType.BD09LL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sdkInitialized = true;
        }
        try {
            this.locationClient = new com.baidu.location.LocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType(coord);
        option.setOnceLocation(onceLocation);
        option.setIsNeedAddress(true);
        // Negative spans, such as the -1 used by the one-shot factories, are clamped to 0.
        option.setScanSpan(Math.max(scanSpan, 0));
        option.setIsNeedLocationDescribe(true);
        option.setIgnoreKillProcess(false);
        option.setIsNeedLocationPoiList(isNeedPoiList);
        this.locationClient.setLocOption(option);
        this.callback = callback;
        this.bdListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                LocationLog.info(">>>> bdLocation: " + bdLocation);
                // A null result, a locType of 62, 63 or 67, or any locType of 162 and above counts
                // as failure; every other type, including 61 and 161, goes on to the address
                // checks.
                if (bdLocation == null || bdLocation.getLocType() >= 162 || 62 == bdLocation.getLocType() || 63 == bdLocation.getLocType() || 67 == bdLocation.getLocType()) {
                    LocationClient.this.locationState = 2;
                    if (LocationClient.this.callback != null) {
                        LocationClient.this.callback.onLocationError();
                        LocationUtils.track(false, "bdLocation is null", "");
                        // In one-shot mode the callback is cleared after its first delivery, so
                        // later results from the SDK reach no one.
                        if (onceLocation) {
                            LocationClient.this.callback = null;
                        }
                    }
                } else {
                    String latitude = LocationUtils.formatLatLng(bdLocation.getLatitude());
                    String longitude = LocationUtils.formatLatLng(bdLocation.getLongitude());
                    String primaryLocation = bdLocation.getProvince();
                    String subLocation = bdLocation.getCity();
                    String address = bdLocation.getAddrStr();
                    String area = bdLocation.getDistrict();
                    String describe = bdLocation.getLocationDescribe();
                    LocationLog.info("地址描述  = " + describe);
                    LocationLog.info("Build.CPU_ABI  = " + Build.CPU_ABI);
                    LocationLog.info("Build.CPU_ABI2 = " + Build.CPU_ABI2);
                    LocationLog.error("定位收到结果,定位结果:" + address + " " + latitude + "," + longitude);
                    LocationLog.error("定位精度：" + bdLocation.getRadius());
                    if (bdLocation.getLocType() == 61) {
                        LocationLog.error(" 定位类型：gps定位");
                    } else if (bdLocation.getLocType() == 161) {
                        LocationLog.error(" 定位类型：网络定位");
                    }
                    LocationClient.lastAddress = bdLocation.getAddrStr();
                    LocationClient.lastLocationDescription = describe;
                    // Saved under PP, PC and PD before any validity check, so a fix with an empty
                    // province still overwrites earlier values.
                    MmkvStore.setString(context, "PP", primaryLocation);
                    MmkvStore.setString(context, "PC", subLocation);
                    MmkvStore.setString(context, "PD", area);
                    // No province: state returns to 0 rather than 2, the error is reported, and a
                    // started one-shot client is stopped here; both paths return, skipping the
                    // shared stop at the end.
                    if (TextUtils.isEmpty(primaryLocation)) {
                        LocationClient.this.locationState = 0;
                        if (LocationClient.this.callback != null) {
                            LocationClient.this.callback.onLocationError();
                            LocationUtils.track(false, String.format("Location failed. locationProvince Is Empty. LocType is %s.", new Object[]{Integer.valueOf(bdLocation.getLocType())}), bdLocation.getLocationID());
                            if (onceLocation) {
                                LocationClient.this.callback = null;
                            }
                        }
                        if (LocationClient.this.locationClient != null && LocationClient.this.locationClient.isStarted() && onceLocation) {
                            LocationClient.this.stop();
                            return;
                        }
                        return;
                    }
                    LocationClient.this.locationState = 1;
                    // A fix with a province but a blank or literal "null" address still leaves
                    // state 1, yet reports an error and leaves poiList unchanged.
                    if (TextUtils.isEmpty(address) || address.trim().length() == 0 || "null".equals(address)) {
                        if (LocationClient.this.callback != null) {
                            LocationClient.this.callback.onLocationError();
                            LocationUtils.track(false, String.format("Location failed. addStr Is Empty. LocType is %s.", new Object[]{Integer.valueOf(bdLocation.getLocType())}), bdLocation.getLocationID());
                            if (onceLocation) {
                                LocationClient.this.callback = null;
                            }
                        }
                    } else {
                        LocationClient.poiList = bdLocation.getPoiList();
                        if (LocationClient.this.callback != null) {
                            // Arguments follow the callback order city, province, district.
                            // Coordinates are formatLatLng strings with at most eight decimals, so
                            // 39.90 arrives as "39.9".
                            LocationClient.this.callback.onLocationOK(subLocation, primaryLocation, area, latitude, longitude);
                            LocationUtils.track(true, String.format("%s. LocType is %s", new Object[]{subLocation + ", " + primaryLocation + ", " + area + ", " + address + ", " + latitude + ", " + longitude, Integer.valueOf(bdLocation.getLocType())}), bdLocation.getLocationID());
                            if (onceLocation) {
                                LocationClient.this.callback = null;
                            }
                        }
                    }
                }
                // Shared exit for the failure and address paths. stop unregisters the listener and
                // drops the SDK client, so a one-shot instance yields one fix at most.
                if (LocationClient.this.locationClient != null && LocationClient.this.locationClient.isStarted() && onceLocation) {
                    LocationClient.this.stop();
                }
            }
        };
        this.locationClient.registerLocationListener(this.bdListener);
    }

    /**
     * Returns an unstarted one-shot bd09ll client that also asks for POIs. The caller must call
     * getLocation, and then reads the list through the static getPoiList.
     */
    public static LocationClient getLocationPoiList(@NonNull Context context, @NonNull LocationCallback callback) {
        return new LocationClient(context, -1, callback, true, true, "bd09ll");
    }

    public static LocationClient getOneShotClient(@NonNull Context context, @NonNull LocationCallback callback) {
        return new LocationClient(context, -1, callback, true, false, "bd09ll");
    }

    public static LocationClient getOneShotClient(@NonNull Context context, @NonNull LocationCallback callback, @NonNull String coord) {
        return new LocationClient(context, -1, callback, true, false, coord);
    }

    /**
     * Unlike the one-shot factories, this passes onceLocation as false and uses the given scan span.
     */
    public static LocationClient getPeriodicityClient(@NonNull Context context, int scanSpan, @NonNull LocationCallback callback) {
        return new LocationClient(context, scanSpan, callback, false, false, "bd09ll");
    }

    public static List<Poi> getPoiList() {
        return poiList;
    }

    /**
     * The boxed arguments are unboxed, so a null one throws NullPointerException; the result is
     * whatever DistanceUtil reports for the two points.
     */
    public static double linearDistance(Double latitude, Double longitude, Double latitude2, Double longitude2) {
        return DistanceUtil.getDistance(new LatLng(latitude.doubleValue(), longitude.doubleValue()), new LatLng(latitude2.doubleValue(), longitude2.doubleValue()));
    }

    /**
     * Stores the three strings as given under the keys longitude, latitude and coordinate.
     */
    public static void saveLocationForSDK(Context context, String latitude, String longitude, String coordinateType) {
        MmkvStore.setString(context.getApplicationContext(), "longitude", longitude);
        MmkvStore.setString(context.getApplicationContext(), "latitude", latitude);
        MmkvStore.setString(context.getApplicationContext(), "coordinate", coordinateType);
    }

    /**
     * Does nothing after stop, because stop nulls the SDK client. Otherwise it starts the client
     * if needed, requests a fix and sets state 0; the result arrives later on the listener.
     */
    public void getLocation() {
        if (this.locationClient == null) {
            return;
        }
        if (!isStarted()) {
            this.locationClient.start();
        }
        this.locationClient.requestLocation();
        this.locationState = 0;
    }

    public int getLocationstate() {
        return this.locationState;
    }

    public boolean isStarted() {
        return this.locationClient != null && this.locationClient.isStarted();
    }

    /**
     * Unlike stop, keeps the listener and the SDK client, so getLocation can resume later; state
     * drops to 3 only if a request was pending.
     */
    public void pause() {
        if (this.locationClient != null && this.locationClient.isStarted()) {
            this.locationClient.stop();
            if (this.locationState == 0) {
                this.locationState = 3;
            }
        }
    }

    /**
     * Ends this instance for good. The listener is unregistered before the client stops and both
     * references are nulled, so afterwards getLocation, pause and stop do nothing and isStarted
     * returns false.
     */
    public void stop() {
        if (this.locationClient != null) {
            if (!(this.bdListener == null || this.locationClient == null)) {
                this.locationClient.unRegisterLocationListener(this.bdListener);
                this.bdListener = null;
            }
            this.locationClient.stop();
            this.locationClient = null;
            if (this.locationState == 0) {
                this.locationState = 3;
            }
        }
    }

    /**
     * While the callback is set, each fix yields exactly one of these two calls; in one-shot mode
     * there is at most one call in total.
     */
    public interface LocationCallback {
        void onLocationError();

        void onLocationOK(String city, String province, String district, String latitude, String longitude);
    }
}
