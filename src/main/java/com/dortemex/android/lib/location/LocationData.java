/*
 * Plain holder for one location fix: altitude, direction, GPS accuracy status, latitude, locType,
 * longitude, radius, satellite count and speed, each with a getter and setter that do no checks or
 * conversion. Every field is zero until it is set. Longitude is reached only through the accessors
 * spelled getLongtitude and setLongtitude, so callers must use those names.
 */
package com.dortemex.android.lib.location;

public class LocationData {
    private double altitude;
    private float direction;
    private int gpsAccuracyStatus;
    private double latitude;
    private int locType;
    private double longitude;
    private float radius;
    private int satelliteNumber;
    private float speed;

    public double getAltitude() {
        return this.altitude;
    }

    public float getDirection() {
        return this.direction;
    }

    public int getGpsAccuracyStatus() {
        return this.gpsAccuracyStatus;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public int getLocType() {
        return this.locType;
    }

    public double getLongtitude() {
        return this.longitude;
    }

    public float getRadius() {
        return this.radius;
    }

    public int getSatelliteNumber() {
        return this.satelliteNumber;
    }

    public float getSpeed() {
        return this.speed;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setGpsAccuracyStatus(int gpsAccuracyStatus) {
        this.gpsAccuracyStatus = gpsAccuracyStatus;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public void setLongtitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setSatelliteNumber(int satelliteNumber) {
        this.satelliteNumber = satelliteNumber;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
