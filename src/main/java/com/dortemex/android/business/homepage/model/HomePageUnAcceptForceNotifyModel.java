/*
 * Carries three display strings for a notification: a vehicle description, a colour and a relative
 * time text.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomePageUnAcceptForceNotifyModel implements Serializable {

    /**
     * carVehicle : 捷达110 1.6L 油 手动
     * color : #FF232E
     * distanceTime : 1分钟前
     */

    private String carVehicle;
    /**
     * Kept as text like the sample value. Nothing here parses or checks it, so code that turns it
     * into a colour must handle a bad or null value.
     */
    private String color;
    private String distanceTime;

    public String getCarVehicle() {
        return carVehicle;
    }

    public String getColor() {
        return color;
    }

    public String getDistanceTime() {
        return distanceTime;
    }

    public void setCarVehicle(String carVehicle) {
        this.carVehicle = carVehicle;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDistanceTime(String distanceTime) {
        this.distanceTime = distanceTime;
    }
}
