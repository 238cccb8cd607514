/*
 * Carries driving-licence details for a detection order: the order and shop ids as ints, and the
 * car number, VIN, engine number, registration date and image URL as Strings. The registration
 * date is kept as text with no format checked here, the int ids are 0 when never set, and the
 * accessors only copy values in and out.
 */
package cn.dortemex.merchant.second_car.model;

public class SaveDrivingLicenseInfoBean {
    private int DetectOrderId;

    public int getDetectOrderId() {
        return DetectOrderId;
    }

    public void setDetectOrderId(int detectOrderId) {
        DetectOrderId = detectOrderId;
    }

    public int getShopId() {
        return ShopId;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String carNo) {
        CarNo = carNo;
    }

    public String getVinCode() {
        return VinCode;
    }

    public void setVinCode(String vinCode) {
        VinCode = vinCode;
    }

    public String getEngineNo() {
        return EngineNo;
    }

    public void setEngineNo(String engineNo) {
        EngineNo = engineNo;
    }

    public String getRegisteredDate() {
        return RegisteredDate;
    }

    public void setRegisteredDate(String registeredDate) {
        RegisteredDate = registeredDate;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    private int ShopId;
    private String CarNo;
    private String VinCode;
    private String EngineNo;
    private String RegisteredDate;
    private String ImageUrl;
}
