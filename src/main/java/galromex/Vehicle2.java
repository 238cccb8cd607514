/*
 * Describes one vehicle for a query through identifiers, an on-road time, a distance, a production
 * year, displacement fields and a list of name/value properties. Each field has a plain getter and
 * setter with no checks. Strings and the list stay null and the distance stays 0 until set.
 */
package galromex;

import java.util.List;

public class Vehicle2 {

    private String carId;
    /**
     * Held as a string, so no date parsing or validation happens here.
     */
    private String onRoadTime;
    /**
     * A long that is 0 until set; no unit appears in this code.
     */
    private long distance;
    private String vehicleId;
    private String productionYear;



    private String displacement;


    private String tid;

    /**
     * Separate from displacement, with its own accessors; nothing copies one field into the other.
     */
    private String paiLiang;

    /**
     * List of VehicleProperty name/value pairs; the stored list itself is returned by the getter.
     */
    private List<VehicleProperty> properties;




    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getOnRoadTime() {
        return onRoadTime;
    }

    public void setOnRoadTime(String onRoadTime) {
        this.onRoadTime = onRoadTime;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getProductionYear() {
        return productionYear;
    }

    public void setProductionYear(String productionYear) {
        this.productionYear = productionYear;
    }



    public List<VehicleProperty> getProperties() {
        return properties;
    }

    public void setProperties(List<VehicleProperty> properties) {
        this.properties = properties;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPaiLiang() {
        return paiLiang;
    }

    public void setPaiLiang(String paiLiang) {
        this.paiLiang = paiLiang;
    }
}
