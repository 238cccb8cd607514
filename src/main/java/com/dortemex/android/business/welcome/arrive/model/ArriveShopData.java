/*
 * Holds one arrival registration record for a vehicle at a shop: car and customer details,
 * reservation data, inspection sets, the receiving and repairing staff, the work seat, time and
 * audit strings, and a list of photo models. Each field has a plain getter and setter, and no
 * method links one field to another. Apart from MaintainImage, every value is whatever a caller
 * last set. Because the class implements Serializable, an instance can go through Java
 * serialization as long as the photo models it holds can too.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 到店登记信息
 **/
public class ArriveShopData implements Serializable {

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class's members.
     * Adding, removing or retyping a field changes that value, and copies serialized before the
     * change then fail to deserialize with InvalidClassException. Field names start with a capital
     * letter except dispatchedNumLocal and relatedNumLocal. Each accessor copies its field's exact
     * spelling, so a rename must touch the field and its accessors together.
     */
    private String BayNumberType;
    private String CarPlate;
    private String CarType;
    /**
     * 初检套
     */
    private String CheckFirstSets;
    /**
     * 主检套
     */
    private String CheckSecontSets;
    private String CheckThirdSets;
    /**
     * InTime and the other time fields (ReserveTime, CreatedTime, UpdatedByTime, TakeTime) are
     * plain strings. Nothing here parses or checks their format, so any comparison or sorting
     * depends on the text the producer supplied.
     */
    private String InTime;
    /**
     * WorkHours, like the other int fields, is a primitive. An unset value therefore reads as 0
     * rather than null, and a caller cannot tell an absent value from a real zero.
     */
    private int WorkHours;
    private String MotorType;
    /**
     * 特殊描述
     */
    private String Narration;
    private int PKID;
    private String ReceiveBy;
    /**
     * The ID and the name of the receiving person are stored separately and never cross-checked,
     * and setting one does not update the other. The same holds for RepairBy and RepairByID, and
     * for RepairSeat and RepairSeatID, so edits must keep each pair in step.
     */
    private int ReceiveByID;
    private String RelatedOrder;
    /**
     * 备注
     */
    private String Remark;
    private String RepairBy;
    private int RepairByID;
    /**
     * 施工工位
     */
    private String RepairSeat;
    private int RepairSeatID;
    /**
     * 预约编号
     */
    private String ReservationNumber;
    /**
     * 预约状态
     */
    private int ReservationState;
    /**
     * 预约信息文案
     */
    private String ReserveText;
    /**
     * 预约时间
     */
    private String ReserveTime;
    private int RowNum;
    /**
     * 服务类型
     */
    private String SeviceType;
    private int ShopID;
    private String ShopName;
    private int TotalCount;
    /**
     * As an int, TotalMileage holds at most 2147483647. The setter applies no range check, so
     * negative values are stored as given.
     */
    private int TotalMileage;
    /**
     * 用户ID
     */
    private String UserID;
    /**
     * 用户名
     */
    private String UserName;
    private String UserSex;
    /**
     * 联系电话
     */
    private String UserTel;
    /**
     * 电话值
     */
    private String UserTelValue;
    /**
     * 电话值
     */
    private String UserTelValue2;
    /**
     * 车架号
     */
    private String VIN;
    /**
     * 待调度套餐数量
     */
    private int dispatchedNumLocal;
    private String CarBrand;
    private String CarColor;
    private String CreatedBy;
    private String CreatedTime;
    /**
     * Status is a String here, while ArriveShopDetailBaseInfoModel carries both a String status
     * and an int serviceStatus. Nothing converts values between these forms.
     */
    private String Status;
    /**
     * For a non-empty list to survive Java serialization of this object, the List implementation
     * and its ArriveBaoXianPhotoModel elements must both be Serializable.
     */
    private List<ArriveBaoXianPhotoModel> MaintainImage;
    /**
     * 待关联套餐数量
     */
    private int relatedNumLocal;
    private String UpdatedBy;
    private String UpdatedByTime;
    private String UserType;
    private String CarID;
    private String TakeTime;
    private int SeatOrder;

    public String getBayNumberType() {
        return BayNumberType;
    }

    /**
     * Assigns without the this qualifier because the parameter name differs from the field only in
     * case, so the bare name BayNumberType already refers to the field.
     */
    public void setBayNumberType(String bayNumberType) {
        BayNumberType = bayNumberType;
    }

    public String getCarBrand() {
        return CarBrand;
    }

    public void setCarBrand(String carBrand) {
        this.CarBrand = carBrand;
    }

    public String getCarColor() {
        return CarColor;
    }

    public void setCarColor(String carColor) {
        this.CarColor = carColor;
    }

    public String getCarID() {
        return CarID;
    }

    public void setCarID(String carID) {
        this.CarID = carID;
    }

    public String getCarPlate() {
        return CarPlate;
    }

    public void setCarPlate(String carPlate) {
        this.CarPlate = carPlate;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String carType) {
        this.CarType = carType;
    }

    public String getCheckFirstSets() {
        return CheckFirstSets;
    }

    public void setCheckFirstSets(String checkFirstSets) {
        this.CheckFirstSets = checkFirstSets;
    }

    public String getCheckSecontSets() {
        return CheckSecontSets;
    }

    public void setCheckSecontSets(String checkSecontSets) {
        this.CheckSecontSets = checkSecontSets;
    }

    public String getCheckThirdSets() {
        return CheckThirdSets;
    }

    public void setCheckThirdSets(String checkThirdSets) {
        this.CheckThirdSets = checkThirdSets;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        this.CreatedTime = createdTime;
    }

    public int getDispatchedNumLocal() {
        return dispatchedNumLocal;
    }

    public void setDispatchedNumLocal(int dispatchedNumLocal) {
        this.dispatchedNumLocal = dispatchedNumLocal;
    }

    public String getInTime() {
        return InTime;
    }

    public void setInTime(String inTime) {
        this.InTime = inTime;
    }

    /**
     * Replaces a null list with a new empty ArrayList and stores it in the field, so the result is
     * never null and items added to it stay in this object. Example: on a fresh instance,
     * getMaintainImage().add(p) followed by getMaintainImage().size() gives 1, because both calls
     * return the same stored list.
     */
    public List<ArriveBaoXianPhotoModel> getMaintainImage() {
        if (MaintainImage == null) {
            MaintainImage = new ArrayList<>();
        }
        return MaintainImage;
    }

    /**
     * Stores the given reference without copying it, so later changes to the caller's list show
     * through getMaintainImage. Passing null is allowed; the next getMaintainImage call then
     * stores and returns a fresh empty list.
     */
    public void setMaintainImage(List<ArriveBaoXianPhotoModel> maintainImage) {
        MaintainImage = maintainImage;
    }

    public String getMotorType() {
        return MotorType;
    }

    public void setMotorType(String motorType) {
        this.MotorType = motorType;
    }

    public String getNarration() {
        return Narration;
    }

    public void setNarration(String narration) {
        this.Narration = narration;
    }

    public int getPKID() {
        return PKID;
    }

    /**
     * The parameter has the same name as the field, so the this qualifier is required here.
     * Without it the assignment would write the parameter to itself and leave the field unchanged.
     * setVIN relies on the same qualifier.
     */
    public void setPKID(int PKID) {
        this.PKID = PKID;
    }

    public String getReceiveBy() {
        return ReceiveBy;
    }

    public void setReceiveBy(String receiveBy) {
        this.ReceiveBy = receiveBy;
    }

    public int getReceiveByID() {
        return ReceiveByID;
    }

    public void setReceiveByID(int receiveByID) {
        this.ReceiveByID = receiveByID;
    }

    public int getRelatedNumLocal() {
        return relatedNumLocal;
    }

    public void setRelatedNumLocal(int relatedNumLocal) {
        this.relatedNumLocal = relatedNumLocal;
    }

    public String getRelatedOrder() {
        return RelatedOrder;
    }

    public void setRelatedOrder(String relatedOrder) {
        this.RelatedOrder = relatedOrder;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    public String getRepairBy() {
        return RepairBy;
    }

    public void setRepairBy(String repairBy) {
        this.RepairBy = repairBy;
    }

    public int getRepairByID() {
        return RepairByID;
    }

    public void setRepairByID(int repairByID) {
        this.RepairByID = repairByID;
    }

    public String getRepairSeat() {
        return RepairSeat;
    }

    public void setRepairSeat(String repairSeat) {
        this.RepairSeat = repairSeat;
    }

    public int getRepairSeatID() {
        return RepairSeatID;
    }

    public void setRepairSeatID(int repairSeatID) {
        this.RepairSeatID = repairSeatID;
    }

    public String getReservationNumber() {
        return ReservationNumber;
    }

    public void setReservationNumber(String reservationNumber) {
        this.ReservationNumber = reservationNumber;
    }

    public int getReservationState() {
        return ReservationState;
    }

    public void setReservationState(int reservationState) {
        this.ReservationState = reservationState;
    }

    public String getReserveText() {
        return ReserveText;
    }

    public void setReserveText(String reserveText) {
        this.ReserveText = reserveText;
    }

    public String getReserveTime() {
        return ReserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.ReserveTime = reserveTime;
    }

    public int getRowNum() {
        return RowNum;
    }

    public void setRowNum(int rowNum) {
        this.RowNum = rowNum;
    }

    public int getSeatOrder() {
        return SeatOrder;
    }

    public void setSeatOrder(int seatOrder) {
        this.SeatOrder = seatOrder;
    }

    public String getSeviceType() {
        return SeviceType;
    }

    public void setSeviceType(String seviceType) {
        this.SeviceType = seviceType;
    }

    public int getShopID() {
        return ShopID;
    }

    public void setShopID(int shopID) {
        this.ShopID = shopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        this.ShopName = shopName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getTakeTime() {
        return TakeTime;
    }

    public void setTakeTime(String takeTime) {
        this.TakeTime = takeTime;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.TotalCount = totalCount;
    }

    public int getTotalMileage() {
        return TotalMileage;
    }

    public void setTotalMileage(int totalMileage) {
        this.TotalMileage = totalMileage;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.UpdatedBy = updatedBy;
    }

    public String getUpdatedByTime() {
        return UpdatedByTime;
    }

    public void setUpdatedByTime(String updatedByTime) {
        this.UpdatedByTime = updatedByTime;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getUserSex() {
        return UserSex;
    }

    public void setUserSex(String userSex) {
        this.UserSex = userSex;
    }

    public String getUserTel() {
        return UserTel;
    }

    public void setUserTel(String userTel) {
        this.UserTel = userTel;
    }

    public String getUserTelValue() {
        return UserTelValue;
    }

    public void setUserTelValue(String userTelValue) {
        this.UserTelValue = userTelValue;
    }

    public String getUserTelValue2() {
        return UserTelValue2;
    }

    public void setUserTelValue2(String userTelValue2) {
        this.UserTelValue2 = userTelValue2;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        this.UserType = userType;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public int getWorkHours() {
        return WorkHours;
    }

    public void setWorkHours(int workHours) {
        this.WorkHours = workHours;
    }
}
