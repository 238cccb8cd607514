package com.dortemex.android.business.employee.exchange_gifts.model;

import java.io.Serializable;

/**
 * Serializable coupon model that holds codes, names, titles, money amounts and times as strings,
 * discount figures, int rule, type and status codes, and several boolean flags, including
 * availability, expiry, two selection-style states and the description expand state. Fields keep
 * capitalised names. The boolean accessors drop the Is prefix, so the field IsAvailable pairs with
 * isAvailable/setAvailable and IsExpiration pairs with isExpiration/setExpiration. Each accessor
 * only copies a value, and no field is derived from another.
 */
public class YouHuiQuanModel implements Serializable {

    private String Code;
    private String CodeChannel;
    private String CreateTime;
    private String Description;
    /**
     * Discount is an int while SumDiscount is a double; they are set separately and neither is
     * computed from the other.
     */
    private int Discount;
    private String EndTime;
    /**
     * IsAvailable is false by default, so a new instance reports unavailable until
     * setAvailable(true) is called. NotAvailableReason is a separate string that is not cleared
     * when availability changes.
     */
    private boolean IsAvailable;
    /**
     * MinMoney and Money are strings, so comparing them means parsing them and handling null or
     * non-numeric text. A plain string comparison would put "100" before "20".
     */
    private String MinMoney;
    private String Money;
    private String Name;
    private String NotAvailableReason;
    private String PKID;
    private String PromotionType;
    private String PromtionName;
    private int RuleId;
    private String ShowTitle;
    private String StartTime;
    private int Status;
    private double SumDiscount;
    private String Title;
    private int Type;
    private String UsedTime;
    /**
     * CouponsState and CouponSelect are independent booleans that are both false by default;
     * setting one leaves the other unchanged.
     */
    private boolean CouponsState;
    private boolean CouponSelect;
    //标识叠加标题描述展开状态
    private boolean isDescOpened;
    /**
     * IsExpiration is false until setExpiration is called.
     */
    private boolean IsExpiration;

    public String getCode() {
        return Code;
    }

    public String getCodeChannel() {
        return CodeChannel;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getDescription() {
        return Description;
    }

    public int getDiscount() {
        return Discount;
    }

    public String getEndTime() {
        return EndTime;
    }



    public String getMinMoney() {
        return MinMoney;
    }

    public String getMoney() {
        return Money;
    }

    public String getName() {
        return Name;
    }

    public String getNotAvailableReason() {
        return NotAvailableReason;
    }

    public String getPKID() {
        return PKID;
    }



    public String getPromotionType() {
        return PromotionType;
    }

    public String getPromtionName() {
        return PromtionName;
    }

    public int getRuleId() {
        return RuleId;
    }

    public String getShowTitle() {
        return ShowTitle;
    }

    public String getStartTime() {
        return StartTime;
    }

    public int getStatus() {
        return Status;
    }

    public double getSumDiscount() {
        return SumDiscount;
    }

    public String getTitle() {
        return Title;
    }

    public int getType() {
        return Type;
    }

    public String getUsedTime() {
        return UsedTime;
    }

    public boolean isDescOpened() {
        return isDescOpened;
    }

    public boolean isCouponsState() {
        return CouponsState;
    }

    public void setCouponsState(boolean couponsState) {
        CouponsState = couponsState;
    }

    /**
     * Because the method is named isAvailable, bean introspection sees a property called
     * "available", which differs from the field name IsAvailable; the same holds for isExpiration.
     */
    public boolean isAvailable() {
        return IsAvailable;
    }

    public void setDescOpened(boolean descOpened) {
        isDescOpened = descOpened;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public void setCodeChannel(String CodeChannel) {
        this.CodeChannel = CodeChannel;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setDiscount(int Discount) {
        this.Discount = Discount;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public void setAvailable(boolean Available) {
        IsAvailable = Available;
    }

    public void setMinMoney(String MinMoney) {
        this.MinMoney = MinMoney;
    }

    public void setMoney(String Money) {
        this.Money = Money;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setNotAvailableReason(String NotAvailableReason) {
        this.NotAvailableReason = NotAvailableReason;
    }

    public void setPKID(String PKID) {
        this.PKID = PKID;
    }

    public void setPromotionType(String PromotionType) {
        this.PromotionType = PromotionType;
    }

    public void setPromtionName(String PromtionName) {
        this.PromtionName = PromtionName;
    }

    public void setRuleId(int RuleId) {
        this.RuleId = RuleId;
    }

    public void setShowTitle(String ShowTitle) {
        this.ShowTitle = ShowTitle;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setSumDiscount(double SumDiscount) {
        this.SumDiscount = SumDiscount;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public void setUsedTime(String UsedTime) {
        this.UsedTime = UsedTime;
    }

    /**
     * Returns only the stored flag; it does not compare EndTime with the current time, so the flag
     * and EndTime can disagree.
     */
    public boolean isExpiration() {
        return IsExpiration;
    }

    public void setExpiration(boolean expiration) {
        IsExpiration = expiration;
    }

    public boolean isCouponSelect() {
        return CouponSelect;
    }

    public void setCouponSelect(boolean couponSelect) {
        CouponSelect = couponSelect;
    }
}
