/*
 * Holds the summary of one evaluation page as a plain bean: a vehicle-check code and name, a
 * completion flag, a count of unfilled items kept as a String, and the page's list of
 * CheckItemBean entries. Each field is read and written only through its getter and setter, with
 * no checks or defaults, so a list that is never set stays null.
 */
package cn.dortemex.merchant.second_car.model;

import java.util.List;

/**
 * 评估项基础信息数据
 */
public class CheckItemTotal {
    /**
     * 未填写评估项数量
     */
    private String ExceptionNum;
    /**
     * 评估项页是否已填写完成
     */
    private boolean IsCompleted;
    /**
     * 保养检查评估项code
     */
    private String VehicleCheckCode;
    /**
     * 保养检查评估项名字
     */
    private String VehicleCheckName;
    /**
     * 检查评估项 具体信息check_item
     */
    private List<CheckItemBean> CheckItem;

    public String getExceptionNum() {
        return ExceptionNum;
    }

    public void setExceptionNum(String exceptionNum) {
        ExceptionNum = exceptionNum;
    }

    public boolean isCompleted() {
        return IsCompleted;
    }

    public void setCompleted(boolean completed) {
        IsCompleted = completed;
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

    /**
     * Returns the stored list reference, not a copy, so edits made through it show up in this
     * object.
     */
    public List<CheckItemBean> getCheckItem() {
        return CheckItem;
    }

    public void setCheckItem(List<CheckItemBean> checkItem) {
        CheckItem = checkItem;
    }


}
