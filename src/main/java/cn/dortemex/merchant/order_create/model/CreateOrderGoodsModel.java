/*
 * Serializable bean for one goods line when creating an order: name, ids, prices, quantity,
 * packaging, install and activity fields. Fields are stored and returned as given, with no
 * validation or conversion. Prices and quantity are kept as strings, except originalPrice, which
 * is a long.
 */
package cn.dortemex.merchant.order_create.model;

import java.io.Serializable;

public class CreateOrderGoodsModel implements Serializable{

	private String Name;
	private String PID;
	/**
	 * Price, MarkedPrice and Num are strings, so callers must parse them before any arithmetic;
	 * null or non-numeric text is not checked here.
	 */
	private String Price;//价格
	private String MarkedPrice;//标价
	private String Num;//数量
	private String Category;//产品属性ID
	private String Size;
	private String Remark;
	private String FUPID;
	private String ImageURL;
	private String Unit;
	private String BaoYangType;	
	/**
	 * IsGift is false until setIsGift is called and is read through getIsGift.
	 */
	private  boolean IsGift;
	private String PackageType;
	private String PackageTypeName;
	private String BaoYangTypeName;
	/**
	 * originalPrice is a long while the other prices are strings, and it reads 0 when never set.
	 */
	private long originalPrice;
	private String salesStrategyType;
	private String installType;

	private String partType;

	/**
	 * The three activity fields are set independently; nothing here keeps them consistent with
	 * each other.
	 */
	private String activityId ;
	private  String activityName ;
	private  String activityType ;

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPID() {
		return PID;
	}
	public void setPID(String pID) {
		PID = pID;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getNum() {
		return Num;
	}
	public void setNum(String num) {
		Num = num;
	}
	public String getMarkedPrice() {
		return MarkedPrice;
	}
	public void setMarkedPrice(String markedPrice) {
		MarkedPrice = markedPrice;
	}

	public String getCategory() {
		return Category;
	}
	public void setCategory(String category) {
		Category = category;
	}

	public String getSize() {
		return Size;
	}
	public void setSize(String size) {
		Size = size;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getFUPID() {
		return FUPID;
	}
	public void setFUPID(String fUPID) {
		FUPID = fUPID;
	}	
	public String getImageURL() {
		return ImageURL;
	}
	public void setImageURL(String imageURL) {
		ImageURL = imageURL;
	}
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}

	public String getBaoYangType() {
		return BaoYangType;
	}

	public void setBaoYangType(String baoYangType) {
		BaoYangType = baoYangType;
	}

	public boolean getIsGift() {
		return IsGift;
	}

	public void setIsGift(boolean isGift) {
		IsGift = isGift;
	}

	/**
	 * Explicit no-argument constructor; every field starts as null, false or 0.
	 */
	public CreateOrderGoodsModel() {
	}

	public String getPackageType() {
		return PackageType;
	}

	public void setPackageType(String packageType) {
		PackageType = packageType;
	}

	public String getPackageTypeName() {
		return PackageTypeName;
	}

	public void setPackageTypeName(String packageTypeName) {
		PackageTypeName = packageTypeName;
	}


	public String getBaoYangTypeName() {
		return BaoYangTypeName;
	}

	public void setBaoYangTypeName(String baoYangTypeName) {
		BaoYangTypeName = baoYangTypeName;
	}

	public long getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(long originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getSalesStrategyType() {
		return salesStrategyType;
	}

	public void setSalesStrategyType(String salesStrategyType) {
		this.salesStrategyType = salesStrategyType;
	}

	public String getInstallType() {
		return installType;
	}

	public void setInstallType(String installType) {
		this.installType = installType;
	}

	public String getPartType() {
		return partType;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}
}
