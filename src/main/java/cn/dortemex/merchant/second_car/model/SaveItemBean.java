/*
 * Bundles the data for saving one vehicle-check page: the detection order and shop ids, the page's
 * check code and name, an IsSubmit int and the CheckItemBean list. It shares CheckItemTotal's
 * code, name and item-list fields but adds the two ids and IsSubmit, and its accessors do nothing
 * beyond storing and returning values.
 */
package cn.dortemex.merchant.second_car.model;

import java.util.List;

public class SaveItemBean {
    private int DetectOrderId;
    private String VehicleCheckCode;
    private String VehicleCheckName;
    private int IsSubmit;
    private int ShopId;
    private List<CheckItemBean> CheckItem;

    public int getDetectOrderId() {
        return DetectOrderId;
    }

    public void setDetectOrderId(int detectOrderId) {
        DetectOrderId = detectOrderId;
    }

    public String getVehicleCheckCode() {
        return VehicleCheckCode;
    }

    public void setVehicleCheckCode(String vehicleCheckCode) {
        VehicleCheckCode = vehicleCheckCode;
    }

    public String getVehicleCheckName() {
        return VehicleCheckName;
    }

    public void setVehicleCheckName(String vehicleCheckName) {
        VehicleCheckName = vehicleCheckName;
    }

    public int getIsSubmit() {
        return IsSubmit;
    }

    public void setIsSubmit(int isSubmit) {
        IsSubmit = isSubmit;
    }

    public int getShopId() {
        return ShopId;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    public List<CheckItemBean> getCheckItem() {
        return CheckItem;
    }

    public void setCheckItem(List<CheckItemBean> checkItem) {
        CheckItem = checkItem;
    }
}
