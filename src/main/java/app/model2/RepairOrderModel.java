/*
 * Mutable bean for one repair or service order row. It holds a PKID plus three numbered PKIDs,
 * order number and order id, the customer's id, name and two phone values, car plate, reserve and
 * in times, service types, repair seat, receiver and status, all as strings. Nothing here
 * validates or converts values; times stay raw strings that callers must parse. Every field is
 * null until it is set.
 */
package app.model2;

public class RepairOrderModel {
    private String Remark;

    private String CarPlate;

    /**
     * FirstPKID, SecondPKID and ThirdPKID are reached through getFirstPkid, getSecondPkid and
     * getThirdPkid, which use different casing from the fields.
     */
    private String FirstPKID;

    private String Status;

    private String UserID;

    private String UserName;

    private String PKID;

    /**
     * This accessor pair sits above its field, FirstServiceType, which is declared further down.
     */
    public String getFirstServiceType() {
        return FirstServiceType;
    }

    public void setFirstServiceType(String firstServiceType) {
        FirstServiceType = firstServiceType;
    }

    /**
     * FirstServiceType is a separate value from SeviceType, and each has its own accessors.
     */
    private String FirstServiceType;
    private String OrderNo;

    private String SecondPKID;

    private String RecID;

    private String OrderID;

    /**
     * ReserveTime and InTime are plain strings, so no date format or time zone is enforced here.
     */
    private String ReserveTime;

    private String ThirdPKID;
    /**
     * UserTel and UserTelValue are independent fields; setting one never updates the other.
     */
    private String UserTel;
    private String InTime;

    /**
     * The field is spelled SeviceType, and its accessors use the same spelling, so callers must
     * too.
     */
    private String SeviceType;
    private String RepairSeat;
    private String ReceiveBy;
    private String UserTelValue;

    public String getUserTelValue() {
        return UserTelValue;
    }

    public void setUserTelValue(String userTelValue) {
        UserTelValue = userTelValue;
    }

    public String getReserveTime() {
        return ReserveTime;
    }

    public void setReserveTime(String ReserveTime) {
        this.ReserveTime = ReserveTime;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getReceiveBy() {
        return ReceiveBy;
    }

    public void setReceiveBy(String ReceiveBy) {
        this.ReceiveBy = ReceiveBy;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserTel() {
        return UserTel;
    }

    public void setUserTel(String userTel) {
        UserTel = userTel;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getSeviceType() {
        return SeviceType;
    }

    public void setSeviceType(String seviceType) {
        SeviceType = seviceType;
    }

    /**
     * The getter returns FirstPKID; the Pkid casing applies to the accessors only.
     */
    public String getFirstPkid() {
        return FirstPKID;
    }

    public void setFirstPkid(String firstPkid) {
        this.FirstPKID = firstPkid;
    }

    public String getSecondPkid() {
        return SecondPKID;
    }

    public void setSecondPkid(String secondPkid) {
        this.SecondPKID = secondPkid;
    }

    public String getThirdPkid() {
        return ThirdPKID;
    }

    public void setThirdPkid(String thirdPkid) {
        this.ThirdPKID = thirdPkid;
    }

    public String getRecID() {
        return RecID;
    }

    public void setRecID(String recID) {
        this.RecID = recID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    /**
     * PKID is a separate id from the three numbered PKIDs, with its own accessors.
     */
    public String getPKID() {
        return PKID;
    }

    public void setPKID(String pKID) {
        this.PKID = pKID;
    }

    /**
     * InTime is returned exactly as stored, with no parsing.
     */
    public String getInTime() {
        return InTime;
    }

    public void setInTime(String inTime) {
        this.InTime = inTime;
    }

    public String getCarPlate() {
        return CarPlate;
    }

    public void setCarPlate(String carPlate) {
        this.CarPlate = carPlate;
    }

    public String getRepairSeat() {
        return RepairSeat;
    }

    public void setRepairSeat(String repairSeat) {
        this.RepairSeat = repairSeat;
    }

    /**
     * Status is a free string, and no set of allowed values is checked here.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }
}
