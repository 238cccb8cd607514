/*
 * Mutable holder for one customer's profile as a shop sees it. It holds a detail model, identity
 * and phone fields in plain, encrypted and masked forms, lists of arrival records, repair orders
 * and cars, and flags for selection and plate locking. List getters return the stored references,
 * so a caller that modifies a returned list changes this object. Every field is null, false or 0
 * until it is set.
 */
package app.model2;

import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.quotation.quotationv3.model.ArriveShopData;

import java.util.ArrayList;
import java.util.List;

public class CustomerProfile {
    // 客户明细信息
    private CustomerModel userModel;

    /**
     * Identity and phone values are plain strings with no format checks; the encrypted and masked
     * phone forms are stored separately and never derived from TelePhone or Mobile.
     */
    private String UserID;
    private String UserEncryptTel;
    private String UserMaskTel;
    private String LastName;
    private String TelePhone;
    private String Mobile;
    /**
     * These three lists stay null until set, so readers must handle null as well as empty.
     */
    private List<ArriveShopData> userDailyReceptions;
    private List<RepairOrderModel> shopReceivesByUser;
    private List<CarInfoModel2> carsByUser;

    /**
     * UI selection flag, false by default.
     */
    private boolean isSelect;
    // 淘宝带来的
    private String taoBaoId;

    /**
     * hasRecId is stored apart from firstRecId and nothing keeps the two in step; for example,
     * hasRecId can be true while firstRecId is still null.
     */
    private boolean hasRecId;
    private String firstRecId;

    /**
     * Unlike firstRecId this id is an int, so an unset value reads as 0, not null.
     */
    private int wxRecId;

    /**
     * Declared as ArrayList rather than List, so the setter only accepts that concrete type.
     */
    private ArrayList<CarBrandModel> vehicleList;

    /**
     * False by default; only setIsLockCarPlate changes it.
     */
    private boolean lockCarPlate;


    public boolean isLockCarPlate() {
        return lockCarPlate;
    }

    public void setIsLockCarPlate(boolean lockCarPlate) {
        this.lockCarPlate = lockCarPlate;
    }

    public ArrayList<CarBrandModel> getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(ArrayList<CarBrandModel> vehicleList) {
        this.vehicleList = vehicleList;
    }

    public void setFirstRecId(String firstRecId) {
        this.firstRecId = firstRecId;
    }

    public String getFirstRecId() {
        return firstRecId;
    }

    public boolean isHasRecId() {
        return hasRecId;
    }

    public void setHasRecId(boolean hasRecId) {
        this.hasRecId = hasRecId;
    }

    /**
     * The accessors are spelled TaoBaoID while the field is taoBaoId, so code that matches names
     * must use the accessor spelling.
     */
    public String getTaoBaoID() {
        return taoBaoId;
    }

    public void setTaoBaoID(String taoBaoID) {
        this.taoBaoId = taoBaoID;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The setter is named setIsSelect to match the isSelect getter.
     */
    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Returns the stored detail model reference, or null if none was set.
     */
    public CustomerModel getUserModel() {
        return userModel;
    }

    public void setUserModel(CustomerModel userModel) {
        this.userModel = userModel;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<CarInfoModel2> getCarsByUser() {
        return carsByUser;
    }

    /**
     * Stores the caller's list directly, so later changes the caller makes to it show up here.
     */
    public void setCarsByUser(List<CarInfoModel2> carsByUser) {
        this.carsByUser = carsByUser;
    }

    public int getWxRecId() {
        return wxRecId;
    }

    public void setWxRecId(int wxRecId) {
        this.wxRecId = wxRecId;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getUserEncryptTel() {
        return UserEncryptTel;
    }

    public void setUserEncryptTel(String userEncryptTel) {
        this.UserEncryptTel = userEncryptTel;
    }

    public String getUserMaskTel() {
        return UserMaskTel;
    }

    public void setUserMaskTel(String userMaskTel) {
        this.UserMaskTel = userMaskTel;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        this.LastName = lastName;
    }

    public String getTelePhone() {
        return TelePhone;
    }

    public void setTelePhone(String telePhone) {
        this.TelePhone = telePhone;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public List<ArriveShopData> getUserDailyReceptions() {
        return userDailyReceptions;
    }

    /**
     * Stores the caller's list directly, with no copy or null check.
     */
    public void setUserDailyReceptions(List<ArriveShopData> userDailyReceptions) {
        this.userDailyReceptions = userDailyReceptions;
    }

    public List<RepairOrderModel> getShopReceivesByUser() {
        return shopReceivesByUser;
    }

    /**
     * Stores the caller's list directly; null is kept as null.
     */
    public void setShopReceivesByUser(List<RepairOrderModel> shopReceivesByUser) {
        this.shopReceivesByUser = shopReceivesByUser;
    }
}
