/*
 * Holds a status code, a car brand model, a VIN and a VIN image string. They can be set all at
 * once through the four-argument constructor or one by one through setters.
 */
package event;

import com.dortemex.android.business.base.model.CarBrandModel;

public class VehicleInfo {
    private int status;
    private CarBrandModel carBrandModel;
    private String vin;
    private String vinImg;

    /**
     * The no-argument form leaves status at 0 and every reference field null.
     */
    public VehicleInfo() {
    }

    public CarBrandModel getCarBrandModel() {
        return carBrandModel;
    }

    public int getStatus() {
        return status;
    }

    public String getVin() {
        return vin;
    }

    public String getVinImg() {
        return vinImg;
    }

    public void setCarBrandModel(CarBrandModel carBrandModel) {
        this.carBrandModel = carBrandModel;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setVinImg(String vinImg) {
        this.vinImg = vinImg;
    }

    public VehicleInfo(int status, CarBrandModel carBrandModel, String vin, String vinImg) {
        this.status = status;
        this.carBrandModel = carBrandModel;
        this.vin = vin;
        this.vinImg = vinImg;
    }
}
