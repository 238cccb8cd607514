/*
 * Describes one product for a maintenance item. It holds identity and display text, price and
 * count as strings, several stock strings, tags and gifts, boolean flags, and optional activity
 * data with its own price and quantity limit. changeLimitPrice is the one method with logic: it
 * swaps Price between the regular price and activityPrice depending on a quantity, and keeps the
 * regular price in originalPrice while the activity price is shown. The object travels as a
 * Parcelable, whose writer and reader constructor must handle the fields in the same order; the
 * Number and Integer fields go through Java serialization.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dortemex.merchant.order_create.oil_change.model.OperationPowerModel;

import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

public class NewProduct implements Parcelable {
    private String Pid;
    private String DisplayName;
    private String Image;
    private String Price;
    private String Count;
    private String Brand;
    private String BrandImage;
    private String Unit;
    private String ShopStock;
    private String capitalStock;
    private String shopTuhuStock;
    private List<MaintenanceTag> Tags;
    private List<SingleGift> Gifts;
    private MaintenanceTag FactoryTag;
    private OperationPowerModel operationPower;//经营权限
    private boolean starProduct;
    private String shopWcStock;
    private String wareHouseStock; // 仓库库存
    private String remark;
    private boolean isOriginal;
    private boolean specifiedOil;
    private boolean showBatterySupplier;
    /**
     * 展示购物车按钮
     */
    private boolean showCart;
    /**
     * changeLimitPrice treats null here as "Price holds the regular price" and a value as "Price
     * holds the activity price, and this is the saved regular price".
     */
    private Number originalPrice;
    private String supplierCopyWriter;

    /**
     * Example with Price "100", activityPrice 80 and limitCount 2. count 1 stores originalPrice
     * 100.0 and sets Price to activityPrice's toString. A later count 3 sets Price to "100.0" and
     * clears originalPrice. Each direction acts only once, so repeating a call with the same side
     * of the limit changes nothing.
     */
    public void changeLimitPrice(long count) {
        // Leaves Price untouched when ObjectUtil flags limitCount as null or the limit is below 1,
        // e.g. 0.
        if (ObjectUtil.checkNull(limitCount) || limitCount < 1) return;
        // Above the limit the regular price is restored, but only when one was saved; a null
        // originalPrice means Price is already regular.
        if (count > limitCount) {//切换成非活动价
            if (ObjectUtil.checkNotNull(originalPrice)) {
                // Double.toString formats the restored value, so an original "100" comes back as
                // "100.0".
                Price = originalPrice.toString();
                originalPrice = null;
            }
        } else {//切换成活动价
            // The switch happens only if no regular price is saved yet. Otherwise a second call
            // would overwrite originalPrice with the activity price and lose the regular one.
            if (ObjectUtil.checkNull(originalPrice)) {
                // A Price that does not parse as a double makes parseDouble throw
                // NumberFormatException. A Price flagged as null leaves originalPrice null, so a
                // later call above the limit has nothing to restore.
                originalPrice = ObjectUtil.checkNull(Price) ? null : Double.parseDouble(Price);
                // Needs a non-null activityPrice; its toString becomes the new Price.
                Price = activityPrice.toString();
            }
        }
    }

    public boolean getIsOriginal() {
        return isOriginal;
    }

    public void setIsOriginal(boolean original) {
        isOriginal = original;
    }

    public boolean isSpecifiedOil() {
        return specifiedOil;
    }

    public void setSpecifiedOil(boolean specifiedOil) {
        this.specifiedOil = specifiedOil;
    }

    public boolean isShowBatterySupplier() {
        return showBatterySupplier;
    }

    public void setShowBatterySupplier(boolean showBatterySupplier) {
        this.showBatterySupplier = showBatterySupplier;
    }

    public String getPid() {
        return Pid;
    }

    public void setPid(String pid) {
        Pid = pid;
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

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public List<MaintenanceTag> getTags() {
        return Tags;
    }

    public void setTags(List<MaintenanceTag> tags) {
        Tags = tags;
    }

    public List<SingleGift> getGifts() {
        return Gifts;
    }

    public void setGifts(List<SingleGift> gifts) {
        Gifts = gifts;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getBrandImage() {
        return BrandImage;
    }

    public void setBrandImage(String brandImage) {
        BrandImage = brandImage;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getShopStock() {
        return ShopStock;
    }

    public void setShopStock(String shopStock) {
        ShopStock = shopStock;
    }

    public OperationPowerModel getOperationPower() {
        return operationPower;
    }

    public void setOperationPower(OperationPowerModel operationPower) {
        this.operationPower = operationPower;
    }

    public boolean isStarProduct() {
        return starProduct;
    }

    public void setStarProduct(boolean starProduct) {
        this.starProduct = starProduct;
    }

    public String getCapitalStock() {
        return capitalStock;
    }

    public void setCapitalStock(String capitalStock) {
        this.capitalStock = capitalStock;
    }

    public MaintenanceTag getFactoryTag() {
        return FactoryTag;
    }

    public void setFactoryTag(MaintenanceTag factoryTag) {
        FactoryTag = factoryTag;
    }

    public String getShopTuhuStock() {
        return shopTuhuStock;
    }

    public void setShopTuhuStock(String shopTuhuStock) {
        this.shopTuhuStock = shopTuhuStock;
    }

    public String getShopWcStock() {
        return shopWcStock;
    }

    public void setShopWcStock(String shopWcStock) {
        this.shopWcStock = shopWcStock;
    }

    public String getWareHouseStock() {
        return wareHouseStock;
    }

    public void setWareHouseStock(String wareHouseStock) {
        this.wareHouseStock = wareHouseStock;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean getShowCart() {
        return showCart;
    }

    public void setShowCart(boolean showCart) {
        this.showCart = showCart;
    }

    public Number getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Number originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getSupplierCopyWriter() {
        return supplierCopyWriter;
    }

    public void setSupplierCopyWriter(String supplierCopyWriter) {
        this.supplierCopyWriter = supplierCopyWriter;
    }

    private String telNum;
    private String telNumCopyWriter;
    private Number activityPrice;
    /**
     * Boxed so the limit can be absent; changeLimitPrice ignores a null limit or one below 1.
     */
    private Integer limitCount;
    private String activityLimitInfo;
    private String activityId;
    private String activityName;
    private String activityType;

    public String getTelNum() {
        return telNum;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public String getTelNumCopyWriter() {
        return telNumCopyWriter;
    }

    public void setTelNumCopyWriter(String telNumCopyWriter) {
        this.telNumCopyWriter = telNumCopyWriter;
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

    public Number getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(Number activityPrice) {
        this.activityPrice = activityPrice;
    }

    public Integer getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(Integer limitCount) {
        this.limitCount = limitCount;
    }

    public String getActivityLimitInfo() {
        return activityLimitInfo;
    }

    public void setActivityLimitInfo(String activityLimitInfo) {
        this.activityLimitInfo = activityLimitInfo;
    }

    public List<MaintenanceProductGift> getProductGiftList() {
        return productGiftList;
    }

    public void setProductGiftList(List<MaintenanceProductGift> productGiftList) {
        this.productGiftList = productGiftList;
    }

    /**
     * Declared after its accessors and written last in the parcel.
     */
    private List<MaintenanceProductGift> productGiftList;

    @Override
    public String toString() {
        // Prints only identity, display, price, count, brand, unit, tag and gift fields; stock,
        // flags and activity fields are left out.
        return "NewProduct{" +
                "Pid='" + Pid + '\'' +
                ", DisplayName='" + DisplayName + '\'' +
                ", Image='" + Image + '\'' +
                ", Price='" + Price + '\'' +
                ", Count='" + Count + '\'' +
                ", Brand='" + Brand + '\'' +
                ", BrandImage='" + BrandImage + '\'' +
                ", Unit='" + Unit + '\'' +
                ", Tags=" + Tags +
                ", Gifts=" + Gifts +
                ", productGiftList=" + productGiftList +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are part of the parcelled content.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, not the field declaration order, is the wire format: FactoryTag is written
        // between Tags and Gifts. The Parcel constructor must follow it slot for slot.
        dest.writeString(this.Pid);
        dest.writeString(this.DisplayName);
        dest.writeString(this.Image);
        dest.writeString(this.Price);
        dest.writeString(this.Count);
        dest.writeString(this.Brand);
        dest.writeString(this.BrandImage);
        dest.writeString(this.Unit);
        dest.writeTypedList(this.Tags);
        dest.writeParcelable(this.FactoryTag, flags);
        dest.writeTypedList(this.Gifts);
        dest.writeString(this.ShopStock);
        dest.writeParcelable(this.operationPower, flags);
        // Each boolean takes one byte, 1 or 0, and is read back as "not 0".
        dest.writeByte(this.starProduct ? (byte) 1 : (byte) 0);
        dest.writeString(this.capitalStock);
        dest.writeString(this.shopTuhuStock);
        dest.writeString(this.shopWcStock);
        dest.writeString(this.wareHouseStock);
        dest.writeString(this.remark);
        dest.writeByte(this.isOriginal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.specifiedOil ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showBatterySupplier ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showCart ? (byte) 1 : (byte) 0);
        // Java serialization keeps the concrete Number subclass (for example Double or Integer)
        // and allows null.
        dest.writeSerializable(this.originalPrice);
        dest.writeString(this.supplierCopyWriter);
        dest.writeString(this.telNum);
        dest.writeString(this.telNumCopyWriter);
        dest.writeSerializable(this.activityPrice);
        dest.writeSerializable(this.limitCount);
        dest.writeString(this.activityLimitInfo);
        dest.writeString(this.activityId);
        dest.writeString(this.activityName);
        dest.writeString(this.activityType);
        // Written last, so the reader's final read must be this list.
        dest.writeTypedList(this.productGiftList);
    }

    public NewProduct() {
    }

    /**
     * Mirrors writeToParcel read for read; any shift here misassigns every later field.
     */
    protected NewProduct(Parcel in) {
        this.Pid = in.readString();
        this.DisplayName = in.readString();
        this.Image = in.readString();
        this.Price = in.readString();
        this.Count = in.readString();
        this.Brand = in.readString();
        this.BrandImage = in.readString();
        this.Unit = in.readString();
        this.Tags = in.createTypedArrayList(MaintenanceTag.CREATOR);
        this.FactoryTag = in.readParcelable(MaintenanceTag.class.getClassLoader());
        this.Gifts = in.createTypedArrayList(SingleGift.CREATOR);
        this.ShopStock = in.readString();
        this.operationPower = in.readParcelable(OperationPowerModel.class.getClassLoader());
        this.starProduct = in.readByte() != 0;
        this.capitalStock = in.readString();
        this.shopTuhuStock = in.readString();
        this.shopWcStock = in.readString();
        this.wareHouseStock = in.readString();
        this.remark = in.readString();
        this.isOriginal = in.readByte() != 0;
        this.specifiedOil = in.readByte() != 0;
        this.showBatterySupplier = in.readByte() != 0;
        this.showCart = in.readByte() != 0;
        // Casts back to Number; whatever concrete subclass was written comes back unchanged.
        this.originalPrice = (Number) in.readSerializable();
        this.supplierCopyWriter = in.readString();
        this.telNum = in.readString();
        this.telNumCopyWriter = in.readString();
        this.activityPrice = (Number) in.readSerializable();
        // Read back as Integer, matching the boxed type that changeLimitPrice compares against the
        // count.
        this.limitCount = (Integer) in.readSerializable();
        this.activityLimitInfo = in.readString();
        this.activityId = in.readString();
        this.activityName = in.readString();
        this.activityType = in.readString();
        this.productGiftList = in.createTypedArrayList(MaintenanceProductGift.CREATOR);
    }

    /**
     * Android finds this public static CREATOR when it rebuilds a NewProduct, for example through
     * createTypedArrayList in NewMaintenanceItem.
     */
    public static final Parcelable.Creator<NewProduct> CREATOR = new Parcelable.Creator<NewProduct>() {
        @Override
        public NewProduct createFromParcel(Parcel source) {
            return new NewProduct(source);
        }

        @Override
        public NewProduct[] newArray(int size) {
            return new NewProduct[size];
        }
    };
}
