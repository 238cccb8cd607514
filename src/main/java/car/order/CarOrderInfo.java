/*
 * Holds one car order's values as mutable properties with no constructor beyond the implicit
 * no-argument one. Each setter stores its argument unchanged, and each getter returns its field
 * unchanged, except getUserEncryptTel. That getter chooses between userTelCry and userEncryptTel,
 * so the value it returns depends on two setters rather than one. No setter checks, converts or
 * derives anything.
 */
package car.order;

import com.dortemex.android.lib.util.ObjectUtil;

public class CarOrderInfo {

    private String recId;
    private String tid;
    private String userId;
    /**
     * This is the only primitive field, so an order whose shop id was never set reports 0 rather
     * than null, and 0 cannot be told apart from an unset value.
     */
    private int shopId;
    private String userType;
    private String userName;
    private String salesName;
    private String carPlate;
    private String status;
    private String nian;
    private String paiLiang;
    private String inTime;
    /**
     * This field is separate from the two encrypted phone fields, and getUserEncryptTel never
     * falls back to it.
     */
    private String userTel;
    private String vehicleId;
    private String totalMileage;
    private String vehicle;
    private String carId;
    private String checkFirstId;
    private String checkSecondId;
    private String checkThirdId;
    /**
     * Setting this changes two getters: getUserTelCry returns it raw, and getUserEncryptTel
     * returns it first whenever ObjectUtil.checkNotNull accepts it.
     */
    private String userTelCry;
    private String carBrand;
    private String carBrandUrl;
    private String carProperties;
    private String carType;
    private String vinCode;

    /**
     * No getter returns this field directly, so it can be read back only through
     * getUserEncryptTel, and only while userTelCry fails the check.
     */
    private String userEncryptTel;
    public String getCarBrand() {
        return carBrand;
    }

    public String getCarBrandUrl() {
        return carBrandUrl;
    }

    public String getCarId() {
        return carId;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public String getCarProperties() {
        return carProperties;
    }

    public String getCarType() {
        return carType;
    }

    public String getCheckFirstId() {
        return checkFirstId;
    }

    public String getCheckSecondId() {
        return checkSecondId;
    }

    public String getCheckThirdId() {
        return checkThirdId;
    }

    public String getInTime() {
        return inTime;
    }

    public String getNian() {
        return nian;
    }

    public String getPaiLiang() {
        return paiLiang;
    }

    public String getRecId() {
        return recId;
    }



    public String getSalesName() {
        return salesName;
    }

    public int getShopId() {
        return shopId;
    }

    public String getStatus() {
        return status;
    }

    public String getTid() {
        return tid;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    //优先返回userTelCry，为空时返回userEncryptTel
    public String getUserEncryptTel() {
        // The choice rests on userTelCry alone, and userEncryptTel is returned without any check.
        // Example: if userTelCry is "x" and passes the check, the result is "x" even when
        // userEncryptTel holds "y".
        if(ObjectUtil.checkNotNull(userTelCry)){
           return userTelCry;
        }else{
            return userEncryptTel;
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserTel() {
        return userTel;
    }

    public String getUserTelCry() {
        return userTelCry;
    }

    public String getUserType() {
        return userType;
    }

    public String getVehicle() {
        return vehicle;
    }

    public String getVehicleId() {
        return vehicleId;
    }



    public String getVinCode() {
        return vinCode;
    }
    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public void setCarBrandUrl(String carBrandUrl) {
        this.carBrandUrl = carBrandUrl;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public void setCarProperties(String carProperties) {
        this.carProperties = carProperties;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCheckFirstId(String checkFirstId) {
        this.checkFirstId = checkFirstId;
    }

    public void setCheckSecondId(String checkSecondId) {
        this.checkSecondId = checkSecondId;
    }

    public void setCheckThirdId(String checkThirdId) {
        this.checkThirdId = checkThirdId;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setNian(String nian) {
        this.nian = nian;
    }

    public void setPaiLiang(String paiLiang) {
        this.paiLiang = paiLiang;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }


    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    /**
     * This writes only the fallback value, so getUserEncryptTel shows it just while userTelCry
     * fails ObjectUtil.checkNotNull.
     */
    public void setUserEncryptTel(String userEncryptTel) {
        this.userEncryptTel = userEncryptTel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public void setUserTelCry(String userTelCry) {
        this.userTelCry = userTelCry;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }
}
