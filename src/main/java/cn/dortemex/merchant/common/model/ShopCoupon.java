/*
 * Holds one customer coupon: ids, a name, int type codes, a condition, start and end dates, a use
 * marker, an order id, a value and several display strings. Every member is a plain getter or
 * setter. The int codes and their matching String forms are therefore set independently and can
 * disagree if only one is updated.
 */
package cn.dortemex.merchant.common.model;

/**
 * 客户优惠券实体类
 */

public class ShopCoupon {

    /**
     * The fields carry no access modifier, so any class in this package can change them directly
     * without going through the setters.
     */
    String UID;
    String CouponName;
    /**
     * CouponType and CrashType are ints that default to 0. CouponTypeString is filled separately,
     * so setting CouponType to 2 leaves CouponTypeString null.
     */
    int CouponType;
    int CrashType;
    /**
     * Condition, ConditionTypeString and ConditionString are three separate Strings, and no code
     * links them.
     */
    String Condition;
    /**
     * StartDate and EndDate are text, and nothing here checks that StartDate comes before EndDate.
     */
    String StartDate;
    String EndDate;
    /**
     * IsUserd is an int rather than a boolean, so it can hold any number, not just two states. It
     * reads 0 until set.
     */
    int IsUserd;
    String OrderId;
    String CouponId;
    String CouponValue;
    String CreatedDate;
    String UserId;
    String ConditionTypeString;
    String TraderID;
    String CouponTypeString;
    String ShopName;
    String ConditionString;

    public String getConditionString() {
        return ConditionString;
    }

    public void setConditionString(String conditionString) {
        ConditionString = conditionString;
    }

    public String getTraderID() {
        return TraderID;
    }

    public void setTraderID(String traderID) {
        TraderID = traderID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public int getCrashType() {
        return CrashType;
    }

    public void setCrashType(int crashType) {
        CrashType = crashType;
    }

    public int getCouponType() {
        return CouponType;
    }

    public void setCouponType(int couponType) {
        CouponType = couponType;
    }

    public int getIsUserd() {
        return IsUserd;
    }

    public void setIsUserd(int isUserd) {
        IsUserd = isUserd;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getConditionTypeString() {
        return ConditionTypeString;
    }

    public void setConditionTypeString(String conditionTypeString) {
        ConditionTypeString = conditionTypeString;
    }

    public String getCondition() {
        return Condition;
    }

    public void setCondition(String condition) {
        Condition = condition;
    }

    public String getCouponName() {
        return CouponName;
    }

    public void setCouponName(String couponName) {
        CouponName = couponName;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getCouponId() {
        return CouponId;
    }

    public void setCouponId(String couponId) {
        CouponId = couponId;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getCouponValue() {
        return CouponValue;
    }

    public void setCouponValue(String couponValue) {
        CouponValue = couponValue;
    }

    public String getCouponTypeString() {
        return CouponTypeString;
    }

    public void setCouponTypeString(String couponTypeString) {
        CouponTypeString = couponTypeString;
    }
}
