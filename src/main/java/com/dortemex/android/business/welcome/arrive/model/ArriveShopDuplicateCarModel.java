/*
 * Carries the result of a duplicate-car check: a duplicate flag, a message, and a list of matching
 * cars, each described by the nested DuplicateCar class. The flag, message and list are set
 * independently. A caller should not assume the list is non-empty when the flag is true, or null
 * when it is false. DuplicateCar holds identifiers, plate, VIN and model details for one vehicle.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

public class ArriveShopDuplicateCarModel implements Serializable {
    private String message;
    /**
     * As a primitive boolean, the flag reads false when never set.
     */
    private boolean duplicate;
    private List<DuplicateCar> duplicateCarList;

    public boolean isDuplicate() {
        return duplicate;
    }

    public void setDuplicate(boolean duplicate) {
        this.duplicate = duplicate;
    }

    public List<DuplicateCar> getDuplicateCarList() {
        return duplicateCarList;
    }

    public void setDuplicateCarList(List<DuplicateCar> duplicateCarList) {
        this.duplicateCarList = duplicateCarList;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Because the class is static, its instances hold no reference to an enclosing
     * ArriveShopDuplicateCarModel and can be created alone. It declares Serializable itself
     * because a nested class does not inherit that from its enclosing class, and the outer object
     * needs its list elements to serialize.
     */
    public static class DuplicateCar implements Serializable {

        private String brand;
        /**
         * carFrameNumber and vinCode are separate fields, and no code keeps them equal.
         */
        private String carFrameNumber;
        private String carId;
        private String carPlate;
        private String engineNo;
        private String logoUrl;
        private String modelYear;
        private String displacement;
        private String plateNoRegion;
        private String salesName;
        private String tid;
        /**
         * As an int, an unset mileage reads as 0, and values above 2147483647 cannot be stored.
         */
        private int totalMileage;
        private String userId;
        private String vehicle;
        private String vehicleId;
        private String vinCode;
        private String tireSizeForSingle;

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getCarFrameNumber() {
            return carFrameNumber;
        }

        public void setCarFrameNumber(String carFrameNumber) {
            this.carFrameNumber = carFrameNumber;
        }

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getCarPlate() {
            return carPlate;
        }

        public void setCarPlate(String carPlate) {
            this.carPlate = carPlate;
        }

        public String getEngineNo() {
            return engineNo;
        }

        public void setEngineNo(String engineNo) {
            this.engineNo = engineNo;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        /**
         * The accessor name differs from the field it uses: getNian and setNian read and write
         * modelYear. Tools that map by bean property see the name nian, while tools that map by
         * field see modelYear, so renaming either side changes that tool's mapped key.
         */
        public String getNian() {
            return modelYear;
        }

        public void setNian(String modelYear) {
            this.modelYear = modelYear;
        }

        /**
         * Same split as getNian: getPaiLiang and setPaiLiang read and write displacement, exposing
         * the bean property paiLiang.
         */
        public String getPaiLiang() {
            return displacement;
        }

        public void setPaiLiang(String displacement) {
            this.displacement = displacement;
        }

        public String getPlateNoRegion() {
            return plateNoRegion;
        }

        public void setPlateNoRegion(String plateNoRegion) {
            this.plateNoRegion = plateNoRegion;
        }

        public String getSalesName() {
            return salesName;
        }

        public void setSalesName(String salesName) {
            this.salesName = salesName;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public int getTotalMileage() {
            return totalMileage;
        }

        public void setTotalMileage(int totalMileage) {
            this.totalMileage = totalMileage;
        }
        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getVehicle() {
            return vehicle;
        }

        public void setVehicle(String vehicle) {
            this.vehicle = vehicle;
        }

        public String getVehicleId() {
            return vehicleId;
        }

        public void setVehicleId(String vehicleId) {
            this.vehicleId = vehicleId;
        }

        public String getVinCode() {
            return vinCode;
        }

        public void setVinCode(String vinCode) {
            this.vinCode = vinCode;
        }

        public String getTireSizeForSingle() {
            return tireSizeForSingle;
        }

        public void setTireSizeForSingle(String tireSizeForSingle) {
            this.tireSizeForSingle = tireSizeForSingle;
        }

    }
}
