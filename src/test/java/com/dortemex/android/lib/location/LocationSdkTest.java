package com.dortemex.android.lib.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.dortemex.AppStartTest;
import cn.dortemex.TestBackend;

/** The location library as a caller uses it: the device's position reaches a listener registered with the SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class LocationSdkTest {

    @Test
    public void theDevicesPositionReachesARegisteredListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.6);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);

        List<LocationData> received = new ArrayList<>();
        LocationSdk sdk = LocationSdk.getInstance();
        sdk.init(app, new LocationConfig());
        sdk.registerListener(new LocationListener2() {
            @Override
            public void onReceiveLocation(LocationData locationData) {
                received.add(locationData);
            }

            @Override
            public void onLocDiagnosticMessage(int code, int level, String message) {
            }
        });
        sdk.start();

        TestBackend.awaitMain(() -> !received.isEmpty());
        // The SDK's coordinates (bd09ll) lie within a few hundred metres of the satellite fix.
        assertEquals(BDLocation.TypeGpsLocation, received.get(0).getLocType());
        assertEquals(31.2, received.get(0).getLatitude(), 0.02);
        assertEquals(121.6, received.get(0).getLongtitude(), 0.02);
    }
}
