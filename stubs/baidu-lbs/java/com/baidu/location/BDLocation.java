// Stand-in for the Baidu location/map SDK (com.baidu), which the registry does not serve; a location service, so a
// plain stand-in: positions come from the platform LocationManager (and Geocoder for addresses).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

/**
 * One location result. locType: 61 satellite fix, 161 network fix, 62 no position could be had, 167 service error.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;
    public static final int GPS_ACCURACY_UNKNOWN = 0;
    public static final int GPS_ACCURACY_GOOD = 1;

    int locType = TypeCriteriaException;
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    double altitude = Double.MIN_VALUE;
    float radius;
    float speed;
    float direction = -1;
    int satelliteNumber = -1;
    int gpsAccuracyStatus = GPS_ACCURACY_UNKNOWN;
    String addrStr;
    String province;
    String city;
    String district;
    String locationDescribe;
    String locationID;
    List<Poi> poiList = new ArrayList<>();

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public String getLocationID() {
        return locationID;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
