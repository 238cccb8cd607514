/*
 * Holds one customer's data for the welcoming flow as a plain mutable bean. It carries identity
 * strings, several phone forms, a selection flag, a plate-lock flag, and lists of daily
 * receptions, shop receive records, vehicle brands and cars. Every accessor reads or writes its
 * field directly, with no validation, defaults or copying. Lists handed in are shared with the
 * caller and stay null until set. Both boolean flags start false and wxRecId starts at 0.
 */
package com.dortemex.android.business.welcome.welcoming.model;

import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveCarModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveRecordModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopData;

import java.util.ArrayList;
import java.util.List;

public class WelcomingUserInfo {

    /**
     * 用户信息
     */
    private CustomerModel userModel;

    /**
     * 淘宝ID
     */
    private String taoBaoId;
    /**
     * firstRecId and hasRecId are set independently; nothing in this class derives the flag from
     * whether the id is null or empty, so the two can disagree.
     */
    private String firstRecId;
    private boolean hasRecId;

    public String getFirstRecId() {
        return firstRecId;
    }

    public void setFirstRecId(String firstRecId) {
        this.firstRecId = firstRecId;
    }

    public boolean isHasRecId() {
        return hasRecId;
    }

    public void setHasRecId(boolean hasRecId) {
        this.hasRecId = hasRecId;
    }

    /**
     * 名字
     */
    private String lastName;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 手机号码
     */
    private String mobile;

    /**
     * 电话号码
     */
    private String telePhone;

    /**
     * 选中标志
     */
    private boolean selected;

    /**
     * 加密电话
     */
    private String userEncryptTel;

    /**
     * 脱敏电话
     */
    private String userMaskTel;

    /**
     * 虚拟电话
     */
    private CreateArriveVirtualMobileModel virtualMobile;

    /**
     * Returns the stored list reference itself, so a caller that adds to or clears it changes this
     * object's data too.
     */
    public List<ArriveShopData> getUserDailyReceptions() {
        return userDailyReceptions;
    }

    public void setUserDailyReceptions(List<ArriveShopData> userDailyReceptions) {
        this.userDailyReceptions = userDailyReceptions;
    }

    public List<ArriveRecordModel> getShopReceivesByUser() {
        return shopReceivesByUser;
    }

    public void setShopReceivesByUser(List<ArriveRecordModel> shopReceivesByUser) {
        this.shopReceivesByUser = shopReceivesByUser;
    }

    private List<ArriveShopData> userDailyReceptions;

    private List<ArriveRecordModel> shopReceivesByUser;

    /**
     * Typed as ArrayList rather than List, so the setter accepts only an ArrayList instance.
     */
    public ArrayList<CarBrandModel> getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(ArrayList<CarBrandModel> vehicleList) {
        this.vehicleList = vehicleList;
    }

    private ArrayList<CarBrandModel> vehicleList;

    /**
     * 车牌是否锁定
     */
    private boolean lockCarPlate;

    /**
     * 用户的车辆列表
     */
    private List<ArriveCarModel> carsByUser;


    /**
     * An int, unlike the String firstRecId, so an unset value reads as 0 rather than null.
     */
    private int wxRecId;

    public int getWxRecId() {
        return wxRecId;
    }

    public void setWxRecId(int wxRecId) {
        this.wxRecId = wxRecId;
    }

    public List<ArriveCarModel> getCarsByUser() {
        return carsByUser;
    }

    public void setCarsByUser(List<ArriveCarModel> carsByUser) {
        this.carsByUser = carsByUser;
    }

    public boolean isLockCarPlate() {
        return lockCarPlate;
    }

    /**
     * The setter is named setIsLockCarPlate while the getter is isLockCarPlate, so the pair does
     * not follow the JavaBean naming pattern; callers must use these exact method names.
     */
    public void setIsLockCarPlate(boolean lockCarPlate) {
        this.lockCarPlate = lockCarPlate;
    }

    /**
     * The field selected is exposed only through setIsSelect and isSelect.
     */
    public void setIsSelect(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelect() {
        return selected;
    }

    public CustomerModel getUserModel() {
        return userModel;
    }

    public void setUserModel(CustomerModel userModel) {
        this.userModel = userModel;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    /**
     * Exposes the field taoBaoId under the name TaoBaoID; userId is exposed the same way as
     * UserID.
     */
    public String getTaoBaoID() {
        return taoBaoId;
    }

    public void setTaoBaoID(String taoBaoID) {
        this.taoBaoId = taoBaoID;
    }

    public String getUserID() {
        return userId;
    }

    public void setUserID(String userID) {
        this.userId = userID;
    }

    public String getUserEncryptTel() {
        return userEncryptTel;
    }

    public void setUserEncryptTel(String userEncryptTel) {
        this.userEncryptTel = userEncryptTel;
    }

    public String getUserMaskTel() {
        return userMaskTel;
    }

    public void setUserMaskTel(String userMaskTel) {
        this.userMaskTel = userMaskTel;
    }

    public CreateArriveVirtualMobileModel getVirtualMobile() {
        return virtualMobile;
    }

    public void setVirtualMobile(CreateArriveVirtualMobileModel virtualMobile) {
        this.virtualMobile = virtualMobile;
    }
}
