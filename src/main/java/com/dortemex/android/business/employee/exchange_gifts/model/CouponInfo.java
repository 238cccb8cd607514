/*
 * Mutable holder for one coupon: names and values, a user and trader, a shop, dates kept as
 * strings, and three int codes. The fields have package access, so classes in this package can
 * read or write them directly and skip the getters and setters. The accessors only copy values.
 */
package com.dortemex.android.business.employee.exchange_gifts.model;

public class CouponInfo {
      String couponId;
      String couponName;
      String couponValue;
      String uid;
      /**
       * startDate, endDate and createdDate are plain strings with no format enforced here, so any
       * parsing or date comparison must happen in the caller.
       */
      String startDate;
      String endDate;
      String createdDate;
      String orderId;
      /**
       * crashType, couponType and isUserd are ints that read 0 when never set; their codes are not
       * defined in this class.
       */
      int crashType;
      int couponType;
      /**
       * The text forms sit beside couponType and condition but nothing keeps them in step, so
       * setting one leaves the other unchanged.
       */
      String couponTypeString;
      String condition;
      String conditionString;
      int isUserd;
      String conditionTypeString;
      /**
       * userId is a separate field from uid, with its own accessors; nothing here links the two.
       */
      String userId;
      String shopName;
      String traderID;

    public String getCondition() {
        return condition;
    }

    public String getConditionString() {
        return conditionString;
    }

    public String getConditionTypeString() {
        return conditionTypeString;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public int getCouponType() {
        return couponType;
    }

    public String getCouponTypeString() {
        return couponTypeString;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public int getCrashType() {
        return crashType;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getIsUserd() {
        return isUserd;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTraderID() {
        return traderID;
    }

    /**
     * The accessor pair is named getUID/setUID, so JavaBeans introspection reports the property as
     * "UID", not "uid", because its first two letters are capitals.
     */
    public String getUID() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setConditionString(String conditionString) {
        this.conditionString = conditionString;
    }

    public void setConditionTypeString(String conditionTypeString) {
        this.conditionTypeString = conditionTypeString;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public void setCouponTypeString(String couponTypeString) {
        this.couponTypeString = couponTypeString;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public void setCrashType(int crashType) {
        this.crashType = crashType;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIsUserd(int isUserd) {
        this.isUserd = isUserd;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTraderID(String traderID) {
        this.traderID = traderID;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
