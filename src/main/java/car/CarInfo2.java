/*
 * Mutable holder for one car entry: vehicle and car names, a brand logo URL, a vehicle ID and a
 * list of tire strings. Each field has a plain getter and setter that does no validation or
 * copying.
 */
package car;

import java.util.ArrayList;

public class CarInfo2 {
    private String vehicle; //车辆名称
    private String logoUrl; //车品牌的logo
    /**
     * setTires keeps the caller's list object, so later changes to that list show through
     * getTires; it stays null until set.
     */
    private ArrayList<String> tires;   //车的轮胎
    private String carName; //车名称
    private String vehicleID; //车vehicleId

    public String getCarName() {
        return carName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public ArrayList<String> getTires() {
        return tires;
    }

    public String getVehicle() {
        return vehicle;
    }

    public String getVehicleID() {
        return vehicleID;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setTires(ArrayList<String> tires) {
        this.tires = tires;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public void setVehicleID(String vehicleID) {
        this.vehicleID = vehicleID;
    }
}
