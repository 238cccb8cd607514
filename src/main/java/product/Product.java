/*
 * Holds one product's data: names, images, price, stock texts, activity and gift data, tags and
 * warehouse details. Everything is written and read through plain setters and getters, with no
 * parsing or checks. Several flags have two getters over one field, while some similar names point
 * to separate fields, so it matters which field each accessor touches. List fields hold whatever
 * reference the setter was given and stay null until set.
 */
package product;

import com.dortemex.android.business.adaptation.maintenance.model.GiftActivityModel;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.business.adaptation.maintenance.model.OperationPowerModel;
import com.dortemex.android.business.adaptation.maintenance.model.ProductTag;
import com.dortemex.android.business.adaptation.maintenance.model.RouteList;
import com.dortemex.android.business.adaptation.maintenance.model.ShopCoupon;
import com.dortemex.android.business.adaptation.maintenance.model.SingleGift;
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp.CommonTagList;

import java.util.ArrayList;
import java.util.List;

/*******************
 * 功能：产品model对象
 ******************/
public class Product {

    private String activityEndTimeTip;
    private String activityId;
    private String activityLimitInfo;
    private String activityName;
    private boolean adaptation;
    private String brand;
    private String brandImage;
    private String capitalStock;
    /**
     * The count is kept as text, not as a number.
     */
    private String count;
    private String displayName;
    /**
     * An int that defaults to 0 until setLimitCount is called.
     */
    private int limitCount;
    private ArrayList<SingleGift> gifts;
    private String image;
    /**
     * This is a separate field from original below. setIsOriginal and getIsOriginal use this one,
     * while setOriginal, getOriginal and isOriginal() use the other, so the two can hold different
     * values.
     */
    private boolean isOriginal;
    /**
     * Stored as an int, but getNum hands it out as a double.
     */
    private int num;
    private boolean needReplace;
    private String originalViscosity;
    private boolean original;
    private boolean packageProduct;
    private String pid;
    /**
     * The price is text here, while originalPrice is a double, so comparing the two requires
     * converting the string first.
     */
    private String price;
    /**
     * A boxed Integer, so it stays null until setPriceType is called.
     */
    private Integer priceType;
    private ArrayList<PriceInfo> priceInfoList;
    private String productTypeCode;
    private boolean providerDelivery;
    private String sellingDescription;
    private ArrayList<RouteList> routeList;
    /**
     * setRepair, setIsRepair, getIsRepair and isRepair all reach this one field.
     */
    private boolean repair;
    private String skuName;
    private String skuId;
    private boolean specifiedOil;
    private double originalPrice;
    private String viscosity;
    private boolean showBatterySupplier;
    /**
     * The stock values here and in the next two fields are strings, not counts.
     */
    private String shopStock;
    private String shopTuhuStock;
    private String shopWcStock;
    private String telNum;
    private String telNumCopyWriter;
    private String unit;
    /**
     * Held as a double, so an id set as 12 reads back as 12.0.
     */
    private double warehouseId;
    private String warehouseName;
    private String warehouseStock;
    private ArrayList<CommonTagList> commonTagList;
    private ArrayList<GiftActivityModel> giftActivityList;
    private boolean stockOut;
    private boolean starProduct;
    private ArrayList<ShopCoupon> shopCoupons;
    private String supplierCopyWriter;
    /**
     * A long that defaults to 0 until set.
     */
    private long activityCountDown;
    /**
     * Declared as List rather than ArrayList, unlike the other collections, so setTags accepts any
     * List implementation.
     */
    private List<MaintenanceTag> tags;
    private ArrayList<ProductTag> productPreTagList;
    private MaintenanceTag factoryTag;
    private OperationPowerModel operationPower;
    private String orderLevel;

    /**
     * Leaves every field at its Java default: references null, booleans false, numbers 0.
     */
    public Product() {

    }

    public long getActivityCountDown() {
        return activityCountDown;
    }

    public String getActivityEndTimeTip() {
        return activityEndTimeTip;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityLimitInfo() {
        return activityLimitInfo;
    }

    public String getActivityName() {
        return activityName;
    }

    /**
     * Reads the same field as isAdaptation().
     */
    public boolean getAdaptation() {
        return adaptation;
    }

    public String getBrand() {
        return brand;
    }

    public String getBrandImage() {
        return brandImage;
    }

    /**
     * Stock is returned as the text that was stored, with no parsing.
     */
    public String getCapitalStock() {
        return capitalStock;
    }

    /**
     * Returns the stored reference, or null if it was never set.
     */
    public ArrayList<CommonTagList> getCommonTagList() {
        return commonTagList;
    }

    public String getCount() {
        return count;
    }

    public String getDisplayName() {
        return displayName;
    }

    public MaintenanceTag getFactoryTag() {
        return factoryTag;
    }

    public ArrayList<GiftActivityModel> getGiftActivityList() {
        return giftActivityList;
    }

    public ArrayList<SingleGift> getGifts() {
        return gifts;
    }

    public String getImage() {
        return image;
    }

    /**
     * Reads isOriginal, not original; getOriginal and isOriginal() read the other field.
     */
    public boolean getIsOriginal() {
        return this.isOriginal;
    }

    /**
     * Returns the same value as isRepair().
     */
    public boolean getIsRepair() {
        return repair;
    }

    public int getLimitCount() {
        return limitCount;
    }

    /**
     * Reads the same field as isNeedReplace().
     */
    public boolean getNeedReplace() {
        return needReplace;
    }

    /**
     * Widens the int num to double, so a count of 2 reads as 2.0.
     */
    public double getNum() {
        return num;
    }

    public OperationPowerModel getOperationPower() {
        return operationPower;
    }

    public String getOrderLevel() {
        return orderLevel;
    }

    /**
     * Reads the same field as isOriginal(), and a different one from getIsOriginal.
     */
    public boolean getOriginal() {
        return original;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getOriginalViscosity() {
        return originalViscosity;
    }

    /**
     * Reads the same field as isPackageProduct().
     */
    public boolean getPackageProduct() {
        return packageProduct;
    }

    public String getPid() {
        return pid;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns the stored list reference, or null if it was never set. Edits made through it change
     * this product's data.
     */
    public ArrayList<PriceInfo> getPriceInfoList() {
        return priceInfoList;
    }

    /**
     * May return null. Assigning the result to an int unboxes it and throws NullPointerException
     * when it is unset.
     */
    public Integer getPriceType() {
        return priceType;
    }

    public ArrayList<ProductTag> getProductPreTagList() {
        return productPreTagList;
    }

    public String getProductTypeCode() {
        return productTypeCode;
    }

    /**
     * Reads the same field as isProviderDelivery().
     */
    public boolean getProviderDelivery() {
        return providerDelivery;
    }

    public ArrayList<RouteList> getRouteList() {
        return routeList;
    }

    public String getSellingDescription() {
        return sellingDescription;
    }

    public ArrayList<ShopCoupon> getShopCoupons() {
        return shopCoupons;
    }

    public String getShopStock() {
        return shopStock;
    }

    public String getShopTuhuStock() {
        return shopTuhuStock;
    }

    public String getShopWcStock() {
        return shopWcStock;
    }

    /**
     * Reads the same field as isShowBatterySupplier().
     */
    public boolean getShowBatterySupplier() {
        return showBatterySupplier;
    }

    public String getSkuId() {
        return skuId;
    }


    public String getSkuName() {
        return skuName;
    }

    /**
     * Reads the same field as isSpecifiedOil().
     */
    public boolean getSpecifiedOil() {
        return specifiedOil;
    }

    /**
     * Reads the same field as isStarProduct().
     */
    public boolean getStarProduct() {
        return starProduct;
    }

    /**
     * Reads the same field as isStockOut().
     */
    public boolean getStockOut() {
        return stockOut;
    }

    public String getSupplierCopyWriter() {
        return supplierCopyWriter;
    }

    /**
     * Returns whatever List was given to setTags, or null.
     */
    public List<MaintenanceTag> getTags() {
        return tags;
    }

    public String getTelNum() {
        return telNum;
    }

    public String getTelNumCopyWriter() {
        return telNumCopyWriter;
    }

    public String getUnit() {
        return unit;
    }

    public String getViscosity() {
        return viscosity;
    }

    /**
     * Returns the id as the stored double.
     */
    public double getWarehouseId() {
        return warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public String getWarehouseStock() {
        return warehouseStock;
    }

    /**
     * Reads the same field as getAdaptation.
     */
    public boolean isAdaptation() {
        return adaptation;
    }

    public boolean isNeedReplace() {
        return needReplace;
    }

    /**
     * Reads original; the getIsOriginal getter reads the separate isOriginal field.
     */
    public boolean isOriginal() {
        return original;
    }

    public boolean isPackageProduct() {
        return packageProduct;
    }

    public boolean isProviderDelivery() {
        return providerDelivery;
    }

    /**
     * Reads the same field as getIsRepair.
     */
    public boolean isRepair() {
        return repair;
    }

    public boolean isShowBatterySupplier() {
        return showBatterySupplier;
    }

    public boolean isSpecifiedOil() {
        return specifiedOil;
    }

    public boolean isStarProduct() {
        return starProduct;
    }

    public boolean isStockOut() {
        return stockOut;
    }

    /**
     * No range check, so a negative value is stored as given.
     */
    public void setActivityCountDown(long activityCountDown) {
        this.activityCountDown = activityCountDown;
    }

    public void setActivityEndTimeTip(String activityEndTimeTip) {
        this.activityEndTimeTip = activityEndTimeTip;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityLimitInfo(String activityLimitInfo) {
        this.activityLimitInfo = activityLimitInfo;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setAdaptation(boolean adaptation) {
        this.adaptation = adaptation;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandImage(String brandImage) {
        this.brandImage = brandImage;
    }

    public void setCapitalStock(String capitalStock) {
        this.capitalStock = capitalStock;
    }

    public void setCommonTagList(ArrayList<CommonTagList> commonTagList) {
        this.commonTagList = commonTagList;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFactoryTag(MaintenanceTag factoryTag) {
        this.factoryTag = factoryTag;
    }

    public void setGiftActivityList(ArrayList<GiftActivityModel> giftActivityList) {
        this.giftActivityList = giftActivityList;
    }

    public void setGifts(ArrayList<SingleGift> gifts) {
        this.gifts = gifts;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Writes only isOriginal; setOriginal is the one that changes original.
     */
    public void setIsOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    /**
     * Writes repair, the same field that setRepair writes.
     */
    public void setIsRepair(boolean repair) {
        this.repair = repair;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public void setNeedReplace(boolean needReplace) {
        this.needReplace = needReplace;
    }

    /**
     * Takes an int, though getNum returns a double.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public void setOperationPower(OperationPowerModel operationPower) {
        this.operationPower = operationPower;
    }

    public void setOrderLevel(String orderLevel) {
        this.orderLevel = orderLevel;
    }

    /**
     * Writes only original and leaves isOriginal unchanged.
     */
    public void setOriginal(boolean original) {
        this.original = original;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setOriginalViscosity(String originalViscosity) {
        this.originalViscosity = originalViscosity;
    }

    public void setPackageProduct(boolean packageProduct) {
        this.packageProduct = packageProduct;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Stored as text, with no parsing or format check.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Keeps the caller's list reference, so later edits by the caller show through
     * getPriceInfoList.
     */
    public void setPriceInfoList(ArrayList<PriceInfo> priceInfoList) {
        this.priceInfoList = priceInfoList;
    }

    /**
     * Accepts null, which puts the type back to unset.
     */
    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public void setProductPreTagList(ArrayList<ProductTag> productPreTagList) {
        this.productPreTagList = productPreTagList;
    }

    public void setProductTypeCode(String productTypeCode) {
        this.productTypeCode = productTypeCode;
    }

    public void setProviderDelivery(boolean providerDelivery) {
        this.providerDelivery = providerDelivery;
    }

    /**
     * Writes the same field as setIsRepair.
     */
    public void setRepair(boolean repair) {
        this.repair = repair;
    }

    public void setRouteList(ArrayList<RouteList> routeList) {
        this.routeList = routeList;
    }

    public void setSellingDescription(String sellingDescription) {
        this.sellingDescription = sellingDescription;
    }

    public void setShopCoupons(ArrayList<ShopCoupon> shopCoupons) {
        this.shopCoupons = shopCoupons;
    }

    public void setShopStock(String shopStock) {
        this.shopStock = shopStock;
    }

    public void setShopTuhuStock(String shopTuhuStock) {
        this.shopTuhuStock = shopTuhuStock;
    }

    public void setShopWcStock(String shopWcStock) {
        this.shopWcStock = shopWcStock;
    }

    public void setShowBatterySupplier(boolean showBatterySupplier) {
        this.showBatterySupplier = showBatterySupplier;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSpecifiedOil(boolean specifiedOil) {
        this.specifiedOil = specifiedOil;
    }

    public void setStarProduct(boolean starProduct) {
        this.starProduct = starProduct;
    }

    public void setStockOut(boolean stockOut) {
        this.stockOut = stockOut;
    }

    public void setSupplierCopyWriter(String supplierCopyWriter) {
        this.supplierCopyWriter = supplierCopyWriter;
    }

    /**
     * Accepts any List, and getTags returns that same reference.
     */
    public void setTags(List<MaintenanceTag> tags) {
        this.tags = tags;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public void setTelNumCopyWriter(String telNumCopyWriter) {
        this.telNumCopyWriter = telNumCopyWriter;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setViscosity(String viscosity) {
        this.viscosity = viscosity;
    }

    /**
     * Stores the id as a double, with no rounding or conversion.
     */
    public void setWarehouseId(double warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * Stored as text, like the shop stock fields.
     */
    public void setWarehouseStock(String warehouseStock) {
        this.warehouseStock = warehouseStock;
    }
}
