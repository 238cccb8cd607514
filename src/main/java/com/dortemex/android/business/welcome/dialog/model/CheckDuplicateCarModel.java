/*
 * Holds the result of a duplicate-car check: a message, a duplicate flag and the matching cars. It
 * is Serializable so it can travel in an Intent or Bundle extra. The nested DuplicateCarInfo is
 * Serializable too, because serializing the list fails if any element is not. RepeatCarInfoAdapter
 * renders DuplicateCarInfo entries, using only the plate, vehicle, logo and sales-name fields.
 */
package com.dortemex.android.business.welcome.dialog.model;

import java.io.Serializable;
import java.util.List;

/**
 * 重复车辆信息匹配Model
 */
public class CheckDuplicateCarModel  implements Serializable {
    private String message;
    /**
     * A primitive boolean, so it reads false when never set.
     */
    private boolean duplicate; //是否重复
    /**
     * Stays null until setUserCarInfoList is called; RepeatCarInfoAdapter's constructor accepts a
     * nullable list.
     */
    private List<DuplicateCarInfo> userCarInfoList; //匹配重复车辆信息

    public String getMessage() {
        return message;
    }

    public List<DuplicateCarInfo> getUserCarInfoList() {
        return userCarInfoList;
    }

    public boolean isDuplicate() {
        return duplicate;
    }

    public void setDuplicate(boolean duplicate) {
        this.duplicate = duplicate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserCarInfoList(List<DuplicateCarInfo> userCarInfoList) {
        this.userCarInfoList = userCarInfoList;
    }

    /**
     * Serializable, so the outer model serializes together with the entries of userCarInfoList.
     */
    public static class DuplicateCarInfo implements Serializable {
        private String carPlate; //车牌
        private String vehicle; //品牌车型
        private String logoUrl;

        /**
         * 品牌
         */
        private String brand;

        /**
         * 发动机号
         */
        private String engineNo;

        /**
         * 车架号
         */
        private String carFrameNumber;

        /**
         * 年款
         */
        private String productionYear;

        /**
         * 排量
         */
        private String engineDisplacement;

        private String tid;

        private String vehicleId;

        private String vinCode;

        //车辆信息
        private String carId;
        private String userId; //用户id
        private String salesName; //系列名称：于品牌车型下方附加显示

        /**
         * 总里程
         */
        private int totalMileage;

        /**
         * 单边轮胎规格
         */
        private String tireSizeForSingle;

        /**
         * RepeatCarInfoAdapter shows this plate text as given, with no formatting.
         */
        public String getCarPlate() {
            return carPlate;
        }

        public void setCarPlate(String carPlate) {
            this.carPlate = carPlate;
        }

        /**
         * Shown as the card title by RepeatCarInfoAdapter.
         */
        public String getVehicle() {
            return vehicle;
        }

        public void setVehicle(String vehicle) {
            this.vehicle = vehicle;
        }

        /**
         * Passed to ImageLoaderUtils.displayHead by RepeatCarInfoAdapter to draw the car logo.
         */
        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getBrand() {
            return brand;
        }

        public String getEngineNo() {
            return engineNo;
        }

        public String getCarFrameNumber() {
            return carFrameNumber;
        }

        /**
         * Reads the productionYear field; the accessor name differs from the field name, so
         * searching for the field name will not find callers of this getter.
         */
        public String getNian() {
            return productionYear;
        }

        /**
         * Reads the engineDisplacement field under a different accessor name, like getNian.
         */
        public String getPaiLiang() {
            return engineDisplacement;
        }

        public String getTid() {
            return tid;
        }

        public String getVehicleId() {
            return vehicleId;
        }

        public String getVinCode() {
            return vinCode;
        }

        public String getCarId() {
            return carId;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * RepeatCarInfoAdapter tints the first five characters of this value when it is longer
         * than five. When it is null or empty, the adapter shows a fixed placeholder instead.
         */
        public String getSalesName() {
            return salesName;
        }

        /**
         * A primitive int, so it reads 0 when the source never set it, and "not set" cannot be
         * told apart from zero.
         */
        public int getTotalMileage() {
            return totalMileage;
        }

        public String getTireSizeForSingle() {
            return tireSizeForSingle;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setEngineNo(String engineNo) {
            this.engineNo = engineNo;
        }

        public void setCarFrameNumber(String carFrameNumber) {
            this.carFrameNumber = carFrameNumber;
        }

        /**
         * Writes productionYear; it pairs with getNian rather than with a setter named after the
         * field.
         */
        public void setNian(String productionYear) {
            this.productionYear = productionYear;
        }

        /**
         * Writes engineDisplacement; it pairs with getPaiLiang.
         */
        public void setPaiLiang(String engineDisplacement) {
            this.engineDisplacement = engineDisplacement;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setVehicleId(String vehicleId) {
            this.vehicleId = vehicleId;
        }

        public void setVinCode(String vinCode) {
            this.vinCode = vinCode;
        }

        public void setSalesName(String salesName) {
            this.salesName = salesName;
        }

        public void setTotalMileage(int totalMileage) {
            this.totalMileage = totalMileage;
        }

        public void setTireSizeForSingle(String tireSizeForSingle) {
            this.tireSizeForSingle = tireSizeForSingle;
        }
    }
}
