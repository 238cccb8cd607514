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

    /**
     * Plain holder with no parsing. Every field starts as null, 0 or false until a setter runs, so
     * lists are null rather than empty.
     */
    private String activityEndTimeTip;
    private String activityId;
    private String activityLimitInfo;
    private String activityName;
    private boolean adaptation;
    private String brand;
    private String brandImage;
    private String capitalStock;
    private String count;
    private String displayName;
    private int limitCount;
    private ArrayList<SingleGift> gifts;
    private String image;
    /**
     * isOriginal and original are separate fields. getIsOriginal and setIsOriginal touch only
     * isOriginal, while getOriginal, isOriginal() and setOriginal touch only original.
     */
    private boolean isOriginal;
    /**
     * Stored as int. getNum widens it to double, so 3 is returned as 3.0.
     */
    private int num;
    private boolean needReplace;
    private String originalViscosity;
    private boolean original;
    private boolean packageProduct;
    private String pid;
    /**
     * The price is kept as text, unlike originalPrice, which is a double.
     */
    private String price;
    /**
     * Nullable Integer. Unboxing getPriceType() into an int throws NullPointerException when it
     * was never set. PriceInfo uses a Double for its own priceType.
     */
    private Integer priceType;
    private ArrayList<PriceInfo> priceInfoList;
    private String productTypeCode;
    private boolean providerDelivery;
    private String sellingDescription;
    private ArrayList<RouteList> routeList;
    /**
     * Shared by getIsRepair/setIsRepair and isRepair/setRepair, so both pairs read and write this
     * one flag.
     */
    private boolean repair;
    private String skuName;
    private String skuId;
    private boolean specifiedOil;
    private double originalPrice;
    private String viscosity;
    private boolean showBatterySupplier;
    private String shopStock;
    private String shopTuhuStock;
    private String shopWcStock;
    private String telNum;
    private String telNumCopyWriter;
    private String unit;
    /**
     * Held as a double, so setWarehouseId(7) is read back as 7.0.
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
     * A long, so callers can pass values beyond the int range.
     */
    private long activityCountDown;
    /**
     * Unlike the other collections, this is declared as List, so setTags accepts any List
     * implementation.
     */
    private List<MaintenanceTag> tags;
    private ArrayList<ProductTag> productPreTagList;
    private MaintenanceTag factoryTag;
    private OperationPowerModel operationPower;
    private String orderLevel;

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

    public boolean getAdaptation() {
        return adaptation;
    }

    public String getBrand() {
        return brand;
    }

    public String getBrandImage() {
        return brandImage;
    }

    public String getCapitalStock() {
        return capitalStock;
    }

    /**
     * Lists are returned and stored by reference, with no copy. Changes made through a returned
     * list show in this object.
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
     * Reads isOriginal, not original. See isOriginal() for the other flag.
     */
    public boolean getIsOriginal() {
        return this.isOriginal;
    }

    /**
     * Same field as isRepair().
     */
    public boolean getIsRepair() {
        return repair;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public boolean getNeedReplace() {
        return needReplace;
    }

    public double getNum() {
        return num;
    }

    public OperationPowerModel getOperationPower() {
        return operationPower;
    }

    public String getOrderLevel() {
        return orderLevel;
    }

    public boolean getOriginal() {
        return original;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getOriginalViscosity() {
        return originalViscosity;
    }

    public boolean getPackageProduct() {
        return packageProduct;
    }

    public String getPid() {
        return pid;
    }

    public String getPrice() {
        return price;
    }

    public ArrayList<PriceInfo> getPriceInfoList() {
        return priceInfoList;
    }

    /**
     * May return null. See the field note before unboxing.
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

    public boolean getShowBatterySupplier() {
        return showBatterySupplier;
    }

    public String getSkuId() {
        return skuId;
    }


    public String getSkuName() {
        return skuName;
    }

    public boolean getSpecifiedOil() {
        return specifiedOil;
    }

    public boolean getStarProduct() {
        return starProduct;
    }

    public boolean getStockOut() {
        return stockOut;
    }

    public String getSupplierCopyWriter() {
        return supplierCopyWriter;
    }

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
     * The is-style accessors return the same fields as the matching get-style ones. For example,
     * isAdaptation() and getAdaptation() always agree.
     */
    public boolean isAdaptation() {
        return adaptation;
    }

    public boolean isNeedReplace() {
        return needReplace;
    }

    /**
     * Reads original, not isOriginal, so this can differ from getIsOriginal().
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

    public void setActivityCountDown(long j) {
        activityCountDown = j;
    }

    public void setActivityEndTimeTip(String str) {
        activityEndTimeTip = str;
    }

    public void setActivityId(String str) {
        activityId = str;
    }

    public void setActivityLimitInfo(String str) {
        activityLimitInfo = str;
    }

    public void setActivityName(String str) {
        activityName = str;
    }

    public void setAdaptation(boolean z) {
        adaptation = z;
    }

    public void setBrand(String str) {
        brand = str;
    }

    public void setBrandImage(String str) {
        brandImage = str;
    }

    public void setCapitalStock(String str) {
        capitalStock = str;
    }

    public void setCommonTagList(ArrayList<CommonTagList> arrayList) {
        commonTagList = arrayList;
    }

    public void setCount(String str) {
        count = str;
    }

    public void setDisplayName(String str) {
        displayName = str;
    }

    public void setFactoryTag(MaintenanceTag maintenanceTag) {
        factoryTag = maintenanceTag;
    }

    public void setGiftActivityList(ArrayList<GiftActivityModel> arrayList) {
        giftActivityList = arrayList;
    }

    public void setGifts(ArrayList<SingleGift> arrayList) {
        gifts = arrayList;
    }

    public void setImage(String str) {
        image = str;
    }

    /**
     * Writes isOriginal only. setOriginal writes the other flag.
     */
    public void setIsOriginal(boolean z) {
        isOriginal = z;
    }

    /**
     * Writes the same field as setRepair.
     */
    public void setIsRepair(boolean z) {
        repair = z;
    }

    public void setLimitCount(int i) {
        limitCount = i;
    }

    public void setNeedReplace(boolean z) {
        needReplace = z;
    }

    public void setNum(int i) {
        num = i;
    }

    public void setOperationPower(OperationPowerModel operationPowerModel) {
        operationPower = operationPowerModel;
    }

    public void setOrderLevel(String str) {
        orderLevel = str;
    }

    public void setOriginal(boolean z) {
        original = z;
    }

    public void setOriginalPrice(double d) {
        originalPrice = d;
    }

    public void setOriginalViscosity(String str) {
        originalViscosity = str;
    }

    public void setPackageProduct(boolean z) {
        packageProduct = z;
    }

    public void setPid(String str) {
        pid = str;
    }

    public void setPrice(String str) {
        price = str;
    }

    public void setPriceInfoList(ArrayList<PriceInfo> arrayList) {
        priceInfoList = arrayList;
    }

    /**
     * Passing null is allowed and is returned as null by getPriceType.
     */
    public void setPriceType(Integer num) {
        priceType = num;
    }

    public void setProductPreTagList(ArrayList<ProductTag> arrayList) {
        productPreTagList = arrayList;
    }

    public void setProductTypeCode(String str) {
        productTypeCode = str;
    }

    public void setProviderDelivery(boolean z) {
        providerDelivery = z;
    }

    public void setRepair(boolean z) {
        repair = z;
    }

    public void setRouteList(ArrayList<RouteList> arrayList) {
        routeList = arrayList;
    }

    public void setSellingDescription(String str) {
        sellingDescription = str;
    }

    public void setShopCoupons(ArrayList<ShopCoupon> arrayList) {
        shopCoupons = arrayList;
    }

    public void setShopStock(String str) {
        shopStock = str;
    }

    public void setShopTuhuStock(String str) {
        shopTuhuStock = str;
    }

    public void setShopWcStock(String str) {
        shopWcStock = str;
    }

    public void setShowBatterySupplier(boolean z) {
        showBatterySupplier = z;
    }

    public void setSkuId(String str) {
        skuId = str;
    }

    public void setSkuName(String str) {
        skuName = str;
    }

    public void setSpecifiedOil(boolean z) {
        specifiedOil = z;
    }

    public void setStarProduct(boolean z) {
        starProduct = z;
    }

    public void setStockOut(boolean z) {
        stockOut = z;
    }

    public void setSupplierCopyWriter(String str) {
        supplierCopyWriter = str;
    }

    public void setTags(List<MaintenanceTag> list) {
        tags = list;
    }

    public void setTelNum(String str) {
        telNum = str;
    }

    public void setTelNumCopyWriter(String str) {
        telNumCopyWriter = str;
    }

    public void setUnit(String str) {
        unit = str;
    }

    public void setViscosity(String str) {
        viscosity = str;
    }

    public void setWarehouseId(double d) {
        warehouseId = d;
    }

    public void setWarehouseName(String str) {
        warehouseName = str;
    }

    public void setWarehouseStock(String str) {
        warehouseStock = str;
    }
}
