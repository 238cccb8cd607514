/*
 * Serializable bean for one product in an order: ids, display name, image, count, prices, stock
 * figures, packaging and part type, activity fields and several flags. Getters and setters only
 * store and return values. The types are mixed: Price is a double, originalPrice a Number, and the
 * count, other prices and stocks are strings. Callers therefore convert each one in its own way.
 */
package cn.dortemex.merchant.order_create.model;

import java.io.Serializable;

public class OrderProductItemModel implements Serializable {

	private String ProductID;
	private String FUPID;
	private String DisplayName;
	private String Image;
	/**
	 * Count is a string and must be parsed before any arithmetic.
	 */
	private String Count;
	private String Unit;
	/**
	 * AdditionalPrice and MarketingPrice are strings while Price is a double, so comparing them
	 * needs a parse first.
	 */
	private String AdditionalPrice;// 加价
	private String MarketingPrice;// 市场价
	private double Price;
	private String BaoYangType; //保养类型
	/**
	 * The stock fields in this class are all unparsed strings kept side by side; nothing here
	 * combines or compares them.
	 */
	private String ShopStock;

	/**
	 *原厂、副厂、品牌 *
	 */
	private String partType;

	/**
	 *整包散件类型 *
	 */
	private String  packageType;

	private String packageTypeName;

	/**
	 *当前活动id *
	 */
	private String  activityId;
	/**
	 *当前活动名称 *
	 */
	private  String activityName ;
	/**
	 *当前活动类型 *
	 */
	private  String activityType ;

	private String baoYangTypeName;
	/**
	 * isOnSale starts true, unlike the other booleans here, so isOnSale() returns true until
	 * setIsOnSale(false) is called.
	 */
	private boolean isOnSale = true;

	/**
	 *取货标签配件缺货状态识别标识
	 */
	private String CapitalStock;
	private String ShopWcStock;
	private String ShopTuhuStock;

	private String salesStrategyType;

	/**
	 * 仓库库存
	 */
	private String warehouseStock;

	/**
	 * 原价
	 */
	private Number  originalPrice;
	private String BaoYangTypeCode;
	private String serviceTips;

	private boolean StarProduct;

	private String supplierDirectLabel;//供应商直发标志

	//是否是赠品
	private boolean isGift;
	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String productID) {
		ProductID = productID;
	}
	public String getFUPID() {
		return FUPID;
	}
	public void setFUPID(String fUPID) {
		FUPID = fUPID;
	}
	public String getDisplayName() {
		return DisplayName;
	}
	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	/**
	 * Price is a primitive double, so an unset price reads as 0.0 rather than null.
	 */
	public double getPrice() {
		return Price;
	}
	public void setPrice(double price) {
		Price = price;
	}
	public String getAdditionalPrice() {
		return AdditionalPrice;
	}
	public void setAdditionalPrice(String additionalPrice) {
		AdditionalPrice = additionalPrice;
	}
	public String getMarketingPrice() {
		return MarketingPrice;
	}
	public void setMarketingPrice(String marketingPrice) {
		MarketingPrice = marketingPrice;
	}
	/**
	 * The getter is isGift() and the setter is setIsGift; both read and write the same isGift
	 * field.
	 */
	public boolean isGift() {
		return isGift;
	}
	public void setIsGift(boolean isGift) {
		this.isGift = isGift;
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
	public String getShopStock() {
		return ShopStock;
	}
	public void setShopStock(String shopStock) {
		ShopStock = shopStock;
	}

	public boolean isStarProduct() {
		return StarProduct;
	}

	public void setStarProduct(boolean starProduct) {
		StarProduct = starProduct;
	}

	public String getCapitalStock() {
		return CapitalStock;
	}

	public void setCapitalStock(String capitalStock) {
		CapitalStock = capitalStock;
	}

	public String getShopWcStock() {
		return ShopWcStock;
	}

	public void setShopWcStock(String shopWcStock) {
		ShopWcStock = shopWcStock;
	}

	public String getShopTuhuStock() {
		return ShopTuhuStock;
	}

	public void setShopTuhuStock(String shopTuhuStock) {
		ShopTuhuStock = shopTuhuStock;
	}

	public String getWarehouseStock() {
		return warehouseStock;
	}

	public void setWarehouseStock(String warehouseStock) {
		this.warehouseStock = warehouseStock;
	}

	/**
	 * Returns the Number as set, possibly null, and callers choose the conversion. For example,
	 * intValue() on a Double of 12.5 gives 12, while doubleValue() keeps 12.5.
	 */
	public Number getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(Number originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getSupplierDirectLabel() {
		return supplierDirectLabel;
	}

	public void setSupplierDirectLabel(String supplierDirectLabel) {
		this.supplierDirectLabel = supplierDirectLabel;
	}

	public String getBaoYangTypeCode() {
		return BaoYangTypeCode;
	}

	public void setBaoYangTypeCode(String baoYangTypeCode) {
		BaoYangTypeCode = baoYangTypeCode;
	}

	public boolean isOnSale() {
		return isOnSale;
	}

	public void setIsOnSale(boolean onSale) {
		this.isOnSale = onSale;
	}

	public String getServiceTips() {
		return serviceTips;
	}

	public void setServiceTips(String serviceTips) {
		this.serviceTips = serviceTips;
	}

	public String getBaoYangTypeName() {
		return baoYangTypeName;
	}

	public void setBaoYangTypeName(String baoYangTypeName) {
		this.baoYangTypeName = baoYangTypeName;
	}

	public String getPartType() {
		return partType;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public String getPackageType() {
		return packageType;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

	public String getPackageTypeName() {
		return packageTypeName;
	}

	public void setPackageTypeName(String packageTypeName) {
		this.packageTypeName = packageTypeName;
	}

	public String getSalesStrategyType() {
		return salesStrategyType;
	}

	public void setSalesStrategyType(String salesStrategyType) {
		this.salesStrategyType = salesStrategyType;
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
