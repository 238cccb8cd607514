/*
 * Serializable data holder for one record with shop, user, car, reservation, repair, check-set and
 * remark fields, a list of ArriveBaoXianPhotoModel images, and several counts. Every member is a
 * plain getter or setter with no validation, except getMaintainImage, which creates the image list
 * on first read. No method reads any field other than its own, so fields may be set in any order
 * and nothing keeps related fields consistent with each other.
 */
package com.dortemex.android.business.quotation.quotationv3.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and previously serialized instances would no longer read back.
 */
public class ArriveShopData implements Serializable {

    /**
     * The capitalised field names are the keys that a reflection-based mapper such as Gson reads
     * and writes, so renaming a field changes its JSON key; the setter parameter names do not
     * affect this.
     */
    private int RowNum;
    /**
     * Integer fields hold 0 when never set, unlike the String fields, which hold null.
     */
    private int PKID;
    private int ShopID;
    private String ShopName;
    private String UserName;
    private String UserSex;
    private String UserType;
    private String UserID;
    private String CarBrand;
    private String CarType;
    private String CarPlate;
    private String VIN;
    private String ReserveTime;
    private String CreatedTime;
    private String InTime;
    private String TakeTime;
    private int RepairSeatID;
    private String RepairSeat;
    private int SeatOrder;
    private int RepairByID;
    private String RepairBy;
    private String Status;
    private String ReservationNumber;
    private String BayNumberType;
    private String SeviceType;
    private String MotorType;
    private String CarID;
    /**
     * The three telephone strings are stored independently and nothing here keeps them in step.
     */
    private String UserTel;
    private String UserTelValue;
    private String UserTelValue2;
    private int ReservationState;
    private String CreatedBy;
    private String UpdatedByTime;
    private String UpdatedBy;
    private String ReserveText;
    /**
     * These three check-set values are separate strings with no link between them.
     */
    private String CheckFirstSets;
    private String CheckSecontSets;
    private String CheckThirdSets;
    private int ReceiveByID;
    private String ReceiveBy;
    private String Remark;
    private String RelatedOrder;
    /**
     * This is the only collection field; its getter never returns null.
     */
    private List<ArriveBaoXianPhotoModel> MaintainImage;
    private String Narration;
    private String CarColor;

    /**
     * Counts and totals are ints, so an absent value reads as 0.
     */
    private int WorkHours;
    private int TotalMileage;
    private int TotalCount;
    /**
     * These two fields are the only ones named in lower camel case, so under name-based mapping
     * their keys are lowercase as well.
     */
    private int relatedNumLocal;
    private int dispatchedNumLocal;

    /**
     * Getters return the stored value as is; String getters may return null.
     */
    public String getBayNumberType() {
        return BayNumberType;
    }

    public String getCarBrand() {
        return CarBrand;
    }

    public String getCarColor() {
        return CarColor;
    }

    public String getCarID() {
        return CarID;
    }

    public String getCarPlate() {
        return CarPlate;
    }

    public String getCarType() {
        return CarType;
    }

    public String getCheckFirstSets() {
        return CheckFirstSets;
    }

    public String getCheckSecontSets() {
        return CheckSecontSets;
    }

    public String getCheckThirdSets() {
        return CheckThirdSets;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public int getDispatchedNumLocal() {
        return dispatchedNumLocal;
    }

    public String getInTime() {
        return InTime;
    }

    /**
     * The empty list is created and stored on first read, so items added through the returned list
     * persist. A serializer that reads fields directly, such as Gson, still sees null until this
     * getter has run.
     */
    public List<ArriveBaoXianPhotoModel> getMaintainImage() {
        if (MaintainImage == null) {
            MaintainImage = new ArrayList<>();
        }
        return MaintainImage;
    }

    public String getMotorType() {
        return MotorType;
    }

    public String getNarration() {
        return Narration;
    }

    public int getPKID() {
        return PKID;
    }

    public String getReceiveBy() {
        return ReceiveBy;
    }

    public int getReceiveByID() {
        return ReceiveByID;
    }

    public int getRelatedNumLocal() {
        return relatedNumLocal;
    }

    public String getRelatedOrder() {
        return RelatedOrder;
    }

    public String getRemark() {
        return Remark;
    }

    public String getRepairBy() {
        return RepairBy;
    }

    public int getRepairByID() {
        return RepairByID;
    }

    public String getRepairSeat() {
        return RepairSeat;
    }

    public int getRepairSeatID() {
        return RepairSeatID;
    }

    public String getReservationNumber() {
        return ReservationNumber;
    }

    public int getReservationState() {
        return ReservationState;
    }

    public String getReserveText() {
        return ReserveText;
    }

    public String getReserveTime() {
        return ReserveTime;
    }

    public int getRowNum() {
        return RowNum;
    }

    public int getSeatOrder() {
        return SeatOrder;
    }

    public String getSeviceType() {
        return SeviceType;
    }

    public int getShopID() {
        return ShopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public String getStatus() {
        return Status;
    }

    public String getTakeTime() {
        return TakeTime;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public int getTotalMileage() {
        return TotalMileage;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }

    public String getUpdatedByTime() {
        return UpdatedByTime;
    }

    public String getUserID() {
        return UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserSex() {
        return UserSex;
    }

    public String getUserTel() {
        return UserTel;
    }

    public String getUserTelValue() {
        return UserTelValue;
    }

    public String getUserTelValue2() {
        return UserTelValue2;
    }

    public String getUserType() {
        return UserType;
    }

    public String getVIN() {
        return VIN;
    }

    public int getWorkHours() {
        return WorkHours;
    }

    /**
     * Most setters assign directly because their parameter names differ from the field names by
     * case.
     */
    public void setBayNumberType(String bayNumberType) {
        BayNumberType = bayNumberType;
    }

    public void setCarBrand(String carBrand) {
        CarBrand = carBrand;
    }

    public void setCarColor(String carColor) {
        CarColor = carColor;
    }

    public void setCarID(String carID) {
        CarID = carID;
    }

    public void setCarPlate(String carPlate) {
        CarPlate = carPlate;
    }

    public void setCarType(String carType) {
        CarType = carType;
    }

    public void setCheckFirstSets(String checkFirstSets) {
        CheckFirstSets = checkFirstSets;
    }

    public void setCheckSecontSets(String checkSecontSets) {
        CheckSecontSets = checkSecontSets;
    }

    public void setCheckThirdSets(String checkThirdSets) {
        CheckThirdSets = checkThirdSets;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public void setDispatchedNumLocal(int dispatchedNumLocal) {
        this.dispatchedNumLocal = dispatchedNumLocal;
    }

    public void setInTime(String inTime) {
        InTime = inTime;
    }

    /**
     * The given reference is stored as is; passing null resets the field, and the next
     * getMaintainImage replaces it with a new empty list.
     */
    public void setMaintainImage(List<ArriveBaoXianPhotoModel> maintainImage) {
        MaintainImage = maintainImage;
    }

    public void setMotorType(String motorType) {
        MotorType = motorType;
    }

    public void setNarration(String narration) {
        Narration = narration;
    }

    /**
     * The parameter shadows the field here, so this is required to reach the field.
     */
    public void setPKID(int PKID) {
        this.PKID = PKID;
    }

    public void setReceiveBy(String receiveBy) {
        ReceiveBy = receiveBy;
    }

    public void setReceiveByID(int receiveByID) {
        ReceiveByID = receiveByID;
    }

    public void setRelatedNumLocal(int relatedNumLocal) {
        this.relatedNumLocal = relatedNumLocal;
    }

    public void setRelatedOrder(String relatedOrder) {
        RelatedOrder = relatedOrder;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setRepairBy(String repairBy) {
        RepairBy = repairBy;
    }

    public void setRepairByID(int repairByID) {
        RepairByID = repairByID;
    }

    public void setRepairSeat(String repairSeat) {
        RepairSeat = repairSeat;
    }

    public void setRepairSeatID(int repairSeatID) {
        RepairSeatID = repairSeatID;
    }

    public void setReservationNumber(String reservationNumber) {
        ReservationNumber = reservationNumber;
    }

    public void setReservationState(int reservationState) {
        ReservationState = reservationState;
    }

    public void setReserveText(String reserveText) {
        ReserveText = reserveText;
    }

    public void setReserveTime(String reserveTime) {
        ReserveTime = reserveTime;
    }

    public void setRowNum(int rowNum) {
        RowNum = rowNum;
    }

    public void setSeatOrder(int seatOrder) {
        SeatOrder = seatOrder;
    }

    public void setSeviceType(String seviceType) {
        SeviceType = seviceType;
    }

    public void setShopID(int shopID) {
        ShopID = shopID;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTakeTime(String takeTime) {
        TakeTime = takeTime;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public void setTotalMileage(int totalMileage) {
        TotalMileage = totalMileage;
    }

    public void setUpdatedBy(String updatedBy) {
        UpdatedBy = updatedBy;
    }

    public void setUpdatedByTime(String updatedByTime) {
        UpdatedByTime = updatedByTime;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setUserSex(String userSex) {
        UserSex = userSex;
    }

    public void setUserTel(String userTel) {
        UserTel = userTel;
    }

    public void setUserTelValue(String userTelValue) {
        UserTelValue = userTelValue;
    }

    public void setUserTelValue2(String userTelValue2) {
        UserTelValue2 = userTelValue2;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    /**
     * As in setPKID, the parameter shadows the field, so this is needed.
     */
    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public void setWorkHours(int workHours) {
        WorkHours = workHours;
    }
}
