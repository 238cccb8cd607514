/*
 * Represents one coupon in a coupon list: code, thresholds and discounts, validity window, status,
 * display texts, rule and channel, plus flags for whether its description is opened and whether it
 * is selected. It is a Serializable holder with one getter and setter per field. Status,
 * CouponsState, IsAvailable and IsExpiration are each set on their own; nothing here derives one
 * from another or keeps them consistent.
 */
package cn.dortemex.merchant.common.model;

import java.io.Serializable;

/**
 * 我的优惠劵
 */
public class YouHuiQuanModel implements Serializable{
	private String PKID;

	public String getPKID() {
		return PKID;
	}

	public void setPKID(String pKID) {
		PKID = pKID;
	}

	private String Code; // 优惠劵代码
	private String MinMoney; // 最小金额
	private int Discount; // 折扣(0表示金额)
	/**
	 * A double, unlike Money and MinMoney which stay as text, so it is the only amount here usable
	 * in arithmetic without parsing.
	 */
	private double SumDiscount;   //折扣总额(SumDiscount代表累积抵用)
	private String StartTime; // 开始时间
	private String EndTime; // 结束时间
	/**
	 * Any int is accepted; values outside the listed codes are not rejected here.
	 */
	private int Status; // 状态(0有效，1无效，2已使用)
	private String Money; // 金额
	private String Title; // 标题
	private String Description;//描述
	/**
	 * Two separate type fields exist, this int and the String PromotionType below; each is set
	 * independently.
	 */
	private int Type;//优惠劵类型
	private String PromotionType;//优惠劵类型
	private String UsedTime;//使用时间
	private String PromtionName;//规则名称
	private String NotAvailableReason;//失效原因
	/**
	 * Stored as given by the setter, independent of Status and IsAvailable.
	 */
	private boolean CouponsState;//true:优惠券可用 ;false:优惠券不可用
	private String ShowTitle;    //展示优惠券面值
	private String Name;         //优惠券名称
	private int RuleId;          //规则Id
	private String CreateTime;   //创建时间
	/**
	 * Its accessors are isAvailable and setAvailable, dropping the Is prefix of the field name, as
	 * with IsExpiration.
	 */
	private boolean IsAvailable; //是否可用？
	private boolean IsExpiration; //是否到期？
	private String CodeChannel;  //优惠券渠道/来源 如:免费申领等
    /**
     * Defaults to false, so a coupon counts as unselected until setCouponSelect(true) is called.
     */
    private boolean CouponSelect;   //是否选中
	
	/**
	 * Defaults to false, so the description counts as not opened until setDescOpened(true) is
	 * called.
	 */
	private boolean isDescOpened;
	
	public boolean isDescOpened() {
		return isDescOpened;
	}

	public void setDescOpened(boolean isDescOpened) {
		this.isDescOpened = isDescOpened;
	}

	/**
	 * 获取券码
	 */
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getMinMoney() {
		return MinMoney;
	}
	public void setMinMoney(String minMoney) {
		MinMoney = minMoney;
	}
	public int getDiscount() {
		return Discount;
	}

	public void setDiscount(int discount) {
		Discount = discount;
	}

	public double getSumDiscount() {
		return SumDiscount;
	}

	/**
	 * The parameter has the same name as the field, so this. is required; without it the parameter
	 * would be assigned to itself and the field left unchanged.
	 */
	public void setSumDiscount(double SumDiscount) {
		this.SumDiscount = SumDiscount;
	}

	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getMoney() {
		return Money;
	}
	public void setMoney(String money) {
		Money = money;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public String getPromotionType() {
		return PromotionType;
	}
	public void setPromotionType(String promotionType) {
		PromotionType = promotionType;
	}
	public String getUsedTime() {
		return UsedTime;
	}
	public void setUsedTime(String usedTime) {
		UsedTime = usedTime;
	}
	public String getPromtionName() {
		return PromtionName;
	}
	public void setPromtionName(String promtionName) {
		PromtionName = promtionName;
	}

	public boolean isCouponsState() {
		return CouponsState;
	}

	public void setCouponsState(boolean couponsState) {
		CouponsState = couponsState;
	}

	public String getNotAvailableReason() {
		return NotAvailableReason;
	}

	public void setNotAvailableReason(String notAvailableReason) {
		NotAvailableReason = notAvailableReason;
	}

	public String getShowTitle() {
		return ShowTitle;
	}

	public void setShowTitle(String showTitle) {
		ShowTitle = showTitle;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getRuleId() {
		return RuleId;
	}

	public void setRuleId(int ruleId) {
		RuleId = ruleId;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public boolean isAvailable() {
		return IsAvailable;
	}

	public void setAvailable(boolean available) {
		IsAvailable = available;
	}

	public boolean isExpiration() {
		return IsExpiration;
	}

	public void setExpiration(boolean expiration) {
		IsExpiration = expiration;
	}

	public String getCodeChannel() {
		return CodeChannel;
	}

	public void setCodeChannel(String codeChannel) {
		CodeChannel = codeChannel;
	}

    public boolean isCouponSelect() {
        return CouponSelect;
    }

    public void setCouponSelect(boolean couponSelect) {
        CouponSelect = couponSelect;
    }
}
