/*
 * Holds one maintenance product as shown for display and purchase: identity, prices, stock levels,
 * tags, gifts, coupons, activity data and member-price data. It can move between Android
 * components as a Parcelable or through Java serialization. writeToParcel and the Parcel
 * constructor must visit the same fields in the same order with matching read and write calls,
 * since a Parcel carries no field names. Most prices are decimal strings, while originalPrice and
 * activityPrice are Numbers. changeLimitPrice uses the cart quantity and the purchase limit to
 * rewrite Price, originalPrice, discountPrice and memberTag in place, picking the lowest candidate
 * price through getMinPrice.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortemex.android.business.adaptation.maintenance.model.daoshoupriceresp.TakePriceModel;
import com.dortemex.android.business.adaptation.tirechoose.model.TireMemberTag;
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp.CommonTagList;
import com.dortemex.android.lib.util.ObjectUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Almost every field is a plain value with a getter and setter; changeLimitPrice is the only
 * method that derives field values from other fields, so a setter called after it can undo its
 * result.
 */
public class NewProduct implements Parcelable, Serializable {
    private String Pid;
    private String DisplayName;
    private String Image;
    /**
     * Current price as a decimal string; changeLimitPrice parses it with Double.parseDouble and
     * overwrites it, sometimes with a concatenated double such as "89.0".
     */
    private String Price;
    /**
     * Boxed so it can be null; it is parceled with writeSerializable, which carries null through.
     */
    private Integer priceType;
    private String Count;
    /**
     * 原价
     */
    private Number originalPrice;

    private String currency;
    private String Brand;
    private String BrandImage;
    private String Unit;
    /**
     * Parceled with writeTypedList, so a null list comes back as null rather than as an empty
     * list.
     */
    private List<MaintenanceTag> Tags;
    /**
     * 原厂标志
     */
    private MaintenanceTag FactoryTag;
    /**
     * Gifts, giftActivityList and productGiftList are separate lists with separate element types,
     * and each is parceled on its own.
     */
    private List<SingleGift> Gifts;
    private List<GiftActivityModel> giftActivityList;
    private String ShopStock;
    private OperationPowerModel operationPower;
    private boolean starProduct;
    /**
     * The stock fields are strings that are copied as they are; nothing in this class parses them.
     */
    private String capitalStock;
    private String shopTuhuStock;
    private String shopWcStock;
    private String wareHouseStock;
    private String remark;
    /**
     * This one field is reached through two getters (getIsOriginal, isOriginal) and two setters
     * (setIsOriginal, setOriginal).
     */
    private boolean isOriginal;
    private boolean specifiedOil;
    private boolean showBatterySupplier;
    private boolean showCart;
    /**
     * 供应商文案
     */
    private String supplierCopyWriter;
    private String telNum;
    private String telNumCopyWriter;

    /**
     * 组合装
     * 活动价格
     */
    private Number activityPrice;
    /**
     * 限购件数
     */
    private Integer limitCount;
    /**
     * 在组合装场景，活动限购内文案
     */
    private String activityLimitInfo;
    /**
     * 组合装活动id
     */
    private String activityId;
    /**
     * 活动结束时间标语 e.g 距结束还剩XXX   距开始还剩XXX
     */

    private String activityEndTimeTip;
    private String activityName;
    private String activityType;
    private List<MaintenanceProductGift> productGiftList;
    /**
     * 店铺优惠券
     */
    private List<ShopCoupon> shopCoupons;
    /**
     * True for objects built with the no-arg constructor; the Parcel constructor also starts from
     * true and then reads the stored value.
     */
    private boolean adaptation = true;
    /**
     * changeLimitPrice uses this as a flag: present means a member price applies, and it either
     * clears it or replaces it with a fresh empty TireMemberTag, which drops whatever the old tag
     * held.
     */
    private TireMemberTag memberTag;
    /**
     * Member price as a decimal string; whenever memberTag is present, changeLimitPrice parses it,
     * so it must then hold a number or Double.parseDouble throws.
     */
    private String memberPlusPrice;
    /**
     * 车型商品类型
     */
    private String productTypeCode;
    /**
     * 拿货逻辑相关信息
     */
    private TakePriceModel takePriceModel;
    private boolean isRepair;
    /**
     * Primitive long, so it is 0 until set; it is parceled with writeLong.
     */
    private long activityCountDown;
    /**
     * 商品描述
     */
    private String sellingDescription;

    /**
     * 保养活动标签 e.g 单品活动 拼团 秒杀...
     */

    private List<ProductTag> productPreTagList;

    /**
     * 自提拿货价格
     */
    private String takePrice;

    /**
     * 返回的路线列表 角标路线
     */

    private List<RouteList> routeList;


    private List<CommonTagList> commonTagList;
    /**
     * 是否本期不显示车险引导标志：true–本期不显示 false-显示
     */
    private boolean isNoVipShowBc;
    /**
     * 车险营销内容
     */
    private String noVipBcContent;
    /**
     * 车险营销 价格
     */
    private String noVipBcPrice;
    /**
     * 车险营销点击跳转地址
     */
    private String noVipBcUrl;
    /**
     * Extra price candidate for changeLimitPrice; when the cart goes over the limit and this is
     * absent, the current Price is copied here before Price is rewritten.
     */
    private String discountPrice;
    /**
     * Primitive int, so it is 0 until set and can never be null.
     */
    private int discountType;
    /**
     * Written last and read last in the parcel; any new field must be added at the same position
     * on both sides.
     */
    private SmallWarehouseTime smallWarehouseTime;

    public long getActivityCountDown() {
        return activityCountDown;
    }

    public void setActivityCountDown(long activityCountDown) {
        this.activityCountDown = activityCountDown;
    }

    public String getActivityEndTimeTip() {
        return activityEndTimeTip;
    }

    public void setActivityEndTimeTip(String activityEndTimeTip) {
        this.activityEndTimeTip = activityEndTimeTip;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityLimitInfo() {
        return activityLimitInfo;
    }

    public void setActivityLimitInfo(String activityLimitInfo) {
        this.activityLimitInfo = activityLimitInfo;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public Number getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(Number activityPrice) {
        this.activityPrice = activityPrice;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getBrand() {
        return Brand;
    }

    public String getBrandImage() {
        return BrandImage;
    }

    public String getCapitalStock() {
        return capitalStock;
    }

    public List<CommonTagList> getCommonTagList() {
        return commonTagList;
    }

    public String getCount() {
        return Count;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public MaintenanceTag getFactoryTag() {
        return FactoryTag;
    }

    public List<GiftActivityModel> getGiftActivityList() {
        return giftActivityList;
    }

    public List<SingleGift> getGifts() {
        return Gifts;
    }

    public String getImage() {
        return Image;
    }

    /**
     * Both getIsNoVipShowBc and isNoVipShowBc return this same field, and both setIsNoVipShowBc
     * and setNoVipShowBc write it.
     */
    public boolean getIsNoVipShowBc() {
        return isNoVipShowBc;
    }

    public boolean getIsOriginal() {
        return isOriginal;
    }

    public Integer getLimitCount() {
        return limitCount;
    }

    public String getMemberPlusPrice() {
        return memberPlusPrice;
    }

    public TireMemberTag getMemberTag() {
        return memberTag;
    }

    public String getNoVipBcContent() {
        return noVipBcContent;
    }

    public String getNoVipBcPrice() {
        return noVipBcPrice;
    }

    public String getNoVipBcUrl() {
        return noVipBcUrl;
    }

    public OperationPowerModel getOperationPower() {
        return operationPower;
    }

    public Number getOriginalPrice() {
        return originalPrice;
    }

    public String getPid() {
        return Pid;
    }

    public String getPrice() {
        return Price;
    }

    public Integer getPriceType() {
        return priceType;
    }

    public List<MaintenanceProductGift> getProductGiftList() {
        return productGiftList;
    }

    public List<ProductTag> getProductPreTagList() {
        return productPreTagList;
    }

    public String getProductTypeCode() {
        return productTypeCode;
    }

    public String getRemark() {
        return remark;
    }

    public List<RouteList> getRouteList() {
        return routeList;
    }

    public String getSellingDescription() {
        return sellingDescription;
    }

    public List<ShopCoupon> getShopCoupons() {
        return shopCoupons;
    }

    public String getShopStock() {
        return ShopStock;
    }

    public String getShopTuhuStock() {
        return shopTuhuStock;
    }

    public String getShopWcStock() {
        return shopWcStock;
    }

    public boolean getShowCart() {
        return showCart;
    }

    public String getSupplierCopyWriter() {
        return supplierCopyWriter;
    }

    public List<MaintenanceTag> getTags() {
        return Tags;
    }

    public String getTakePrice() {
        return takePrice;
    }

    public TakePriceModel getTakePriceModel() {
        return takePriceModel;
    }

    public String getTelNum() {
        return telNum;
    }

    public String getTelNumCopyWriter() {
        return telNumCopyWriter;
    }

    public String getUnit() {
        return Unit;
    }

    public String getWareHouseStock() {
        return wareHouseStock;
    }

    public boolean isAdaptation() {
        return adaptation;
    }

    public boolean isNoVipShowBc() {
        return isNoVipShowBc;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public boolean isRepair() {
        return isRepair;
    }

    public boolean isShowBatterySupplier() {
        return showBatterySupplier;
    }

    public boolean isShowCart() {
        return showCart;
    }

    public boolean isSpecifiedOil() {
        return specifiedOil;
    }

    public boolean isStarProduct() {
        return starProduct;
    }

    public void setAdaptation(boolean adaptation) {
        this.adaptation = adaptation;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public void setBrandImage(String brandImage) {
        BrandImage = brandImage;
    }

    public void setCapitalStock(String capitalStock) {
        this.capitalStock = capitalStock;
    }

    public void setCommonTagList(List<CommonTagList> commonTagList) {
        this.commonTagList = commonTagList;
    }

    public void setCount(String count) {
        Count = count;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public void setFactoryTag(MaintenanceTag factoryTag) {
        FactoryTag = factoryTag;
    }

    public void setGiftActivityList(List<GiftActivityModel> giftActivityList) {
        this.giftActivityList = giftActivityList;
    }

    public void setGifts(List<SingleGift> gifts) {
        Gifts = gifts;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setIsNoVipShowBc(boolean isNoVipShowBc) {
        this.isNoVipShowBc = isNoVipShowBc;
    }

    public void setIsOriginal(boolean original) {
        isOriginal = original;
    }

    public void setLimitCount(Integer limitCount) {
        this.limitCount = limitCount;
    }

    public void setMemberPlusPrice(String memberPlusPrice) {
        this.memberPlusPrice = memberPlusPrice;
    }

    public void setMemberTag(TireMemberTag memberTag) {
        this.memberTag = memberTag;
    }

    public void setNoVipBcContent(String noVipBcContent) {
        this.noVipBcContent = noVipBcContent;
    }

    public void setNoVipBcPrice(String noVipBcPrice) {
        this.noVipBcPrice = noVipBcPrice;
    }

    public void setNoVipBcUrl(String noVipBcUrl) {
        this.noVipBcUrl = noVipBcUrl;
    }

    public void setNoVipShowBc(boolean noVipShowBc) {
        isNoVipShowBc = noVipShowBc;
    }

    public void setOperationPower(OperationPowerModel operationPower) {
        this.operationPower = operationPower;
    }

    public void setOriginal(boolean original) {
        isOriginal = original;
    }

    public void setOriginalPrice(Number originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public void setProductGiftList(List<MaintenanceProductGift> productGiftList) {
        this.productGiftList = productGiftList;
    }

    public void setProductPreTagList(List<ProductTag> productPreTagList) {
        this.productPreTagList = productPreTagList;
    }

    public void setProductTypeCode(String productTypeCode) {
        this.productTypeCode = productTypeCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRepair(boolean repair) {
        isRepair = repair;
    }

    public void setRouteList(List<RouteList> routeList) {
        this.routeList = routeList;
    }

    public void setSellingDescription(String sellingDescription) {
        this.sellingDescription = sellingDescription;
    }

    public void setShopCoupons(List<ShopCoupon> shopCoupons) {
        this.shopCoupons = shopCoupons;
    }

    public void setShopStock(String shopStock) {
        ShopStock = shopStock;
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

    public void setShowCart(boolean showCart) {
        this.showCart = showCart;
    }

    public void setSpecifiedOil(boolean specifiedOil) {
        this.specifiedOil = specifiedOil;
    }

    public void setStarProduct(boolean starProduct) {
        this.starProduct = starProduct;
    }

    public void setSupplierCopyWriter(String supplierCopyWriter) {
        this.supplierCopyWriter = supplierCopyWriter;
    }

    public void setTags(List<MaintenanceTag> tags) {
        Tags = tags;
    }

    public void setTakePrice(String takePrice) {
        this.takePrice = takePrice;
    }

    public void setTakePriceModel(TakePriceModel takePriceModel) {
        this.takePriceModel = takePriceModel;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public void setTelNumCopyWriter(String telNumCopyWriter) {
        this.telNumCopyWriter = telNumCopyWriter;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public void setWareHouseStock(String wareHouseStock) {
        this.wareHouseStock = wareHouseStock;
    }

    /**
     * Leaves every field null, false or 0, except adaptation, which its initializer sets to true.
     */
    public NewProduct() {
    }

    /**
     * Prints only the identity, price, brand, unit, tag and gift fields; stock, activity, member
     * and discount fields are left out.
     */
    @Override
    public String toString() {
        return "NewProduct{" +
                "Pid='" + Pid + '\'' +
                ", DisplayName='" + DisplayName + '\'' +
                ", Image='" + Image + '\'' +
                ", Price='" + Price + '\'' +
                ", priceType='" + priceType + '\'' +
                ", Count='" + Count + '\'' +
                ", Brand='" + Brand + '\'' +
                ", BrandImage='" + BrandImage + '\'' +
                ", Unit='" + Unit + '\'' +
                ", Tags=" + Tags +
                ", Gifts=" + Gifts +
                ", productGiftList=" + productGiftList +
                '}';
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<NewProduct> CREATOR = new Creator<NewProduct>() {
        @Override
        public NewProduct createFromParcel(Parcel source) {
            return new NewProduct(source);
        }

        @Override
        public NewProduct[] newArray(int size) {
            return new NewProduct[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor mirrors call for call;
     * adding, removing or reordering a write without the matching read shifts every value read
     * after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Pid);
        dest.writeString(this.DisplayName);
        dest.writeString(this.Image);
        dest.writeString(this.Price);
        // The boxed Integer goes through writeSerializable so that null survives; the reader casts
        // readSerializable back to Integer.
        dest.writeSerializable(this.priceType);
        dest.writeString(this.Count);
        dest.writeString(this.currency);
        dest.writeString(this.Brand);
        dest.writeString(this.BrandImage);
        dest.writeString(this.Unit);
        // Typed lists and nested parcelables rely on each element type's own writeToParcel and
        // CREATOR.
        dest.writeTypedList(this.Tags);
        dest.writeParcelable(this.FactoryTag, flags);
        dest.writeTypedList(this.Gifts);
        dest.writeTypedList(this.giftActivityList);
        dest.writeString(this.ShopStock);
        dest.writeParcelable(this.operationPower, flags);
        // Each boolean travels as one byte, 1 for true and 0 for false, and is read back as byte
        // != 0.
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
        // originalPrice is a Number, so serializing keeps its concrete class, such as Integer or
        // Double, and that class decides how toString formats it inside changeLimitPrice.
        dest.writeSerializable(this.originalPrice);
        dest.writeString(this.supplierCopyWriter);
        dest.writeString(this.telNum);
        dest.writeString(this.telNumCopyWriter);
        dest.writeSerializable(this.activityPrice);
        dest.writeSerializable(this.limitCount);
        dest.writeString(this.activityLimitInfo);
        dest.writeString(this.activityId);
        dest.writeString(this.activityEndTimeTip);
        dest.writeString(this.activityName);
        dest.writeString(this.activityType);
        dest.writeTypedList(this.productGiftList);
        dest.writeTypedList(this.shopCoupons);
        dest.writeByte(this.adaptation ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.memberTag, flags);
        dest.writeString(this.memberPlusPrice);
        dest.writeString(this.productTypeCode);
        // takePriceModel is written with Java serialization rather than as a Parcelable, and the
        // reader casts it back.
        dest.writeSerializable(this.takePriceModel);
        dest.writeByte(this.isRepair ? (byte) 1 : (byte) 0);
        dest.writeLong(this.activityCountDown);
        dest.writeString(this.sellingDescription);
        dest.writeTypedList(this.productPreTagList);
        dest.writeString(this.takePrice);
        dest.writeTypedList(this.routeList);
        dest.writeTypedList(this.commonTagList);
        dest.writeByte(this.isNoVipShowBc ? (byte) 1 : (byte) 0);
        dest.writeString(this.noVipBcContent);
        dest.writeString(this.noVipBcPrice);
        dest.writeString(this.noVipBcUrl);
        dest.writeString(this.discountPrice);
        dest.writeInt(this.discountType);
        dest.writeParcelable(this.smallWarehouseTime, flags);
    }

    /**
     * Reads in exactly the order writeToParcel writes; nested objects are rebuilt through their
     * own CREATOR or class loader.
     */
    protected NewProduct(Parcel in) {
        // The byte read for adaptation later replaces this, so the stored value wins.
        this.adaptation = true;
        this.Pid = in.readString();
        this.DisplayName = in.readString();
        this.Image = in.readString();
        this.Price = in.readString();
        // A ClassCastException here, or wrong values in later fields, means the read order no
        // longer matches the write order.
        this.priceType = (Integer) in.readSerializable();
        this.Count = in.readString();
        this.currency = in.readString();
        this.Brand = in.readString();
        this.BrandImage = in.readString();
        this.Unit = in.readString();
        this.Tags = in.createTypedArrayList(MaintenanceTag.CREATOR);
        this.FactoryTag = in.readParcelable(MaintenanceTag.class.getClassLoader());
        this.Gifts = in.createTypedArrayList(SingleGift.CREATOR);
        this.giftActivityList = in.createTypedArrayList(GiftActivityModel.CREATOR);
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
        this.originalPrice = (Number) in.readSerializable();
        this.supplierCopyWriter = in.readString();
        this.telNum = in.readString();
        this.telNumCopyWriter = in.readString();
        this.activityPrice = (Number) in.readSerializable();
        this.limitCount = (Integer) in.readSerializable();
        this.activityLimitInfo = in.readString();
        this.activityId = in.readString();
        this.activityEndTimeTip = in.readString();
        this.activityName = in.readString();
        this.activityType = in.readString();
        this.productGiftList = in.createTypedArrayList(MaintenanceProductGift.CREATOR);
        this.shopCoupons = in.createTypedArrayList(ShopCoupon.CREATOR);
        this.adaptation = in.readByte() != 0;
        this.memberTag = in.readParcelable(TireMemberTag.class.getClassLoader());
        this.memberPlusPrice = in.readString();
        this.productTypeCode = in.readString();
        this.takePriceModel = (TakePriceModel) in.readSerializable();
        this.isRepair = in.readByte() != 0;
        this.activityCountDown = in.readLong();
        this.sellingDescription = in.readString();
        this.productPreTagList = in.createTypedArrayList(ProductTag.CREATOR);
        this.takePrice = in.readString();
        this.routeList = in.createTypedArrayList(RouteList.CREATOR);
        this.commonTagList = in.createTypedArrayList(CommonTagList.CREATOR);
        this.isNoVipShowBc = in.readByte() != 0;
        this.noVipBcContent = in.readString();
        this.noVipBcPrice = in.readString();
        this.noVipBcUrl = in.readString();
        this.discountPrice = in.readString();
        this.discountType = in.readInt();
        this.smallWarehouseTime = (SmallWarehouseTime) in.readParcelable(SmallWarehouseTime.class.getClassLoader());
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public SmallWarehouseTime getSmallWarehouseTime() {
        return smallWarehouseTime;
    }

    public void setSmallWarehouseTime(SmallWarehouseTime smallWarehouseTime) {
        this.smallWarehouseTime = smallWarehouseTime;
    }

    /**
     * 拿传入数字中的最小值
     *
     * @return 最小值，数组为空时返回 -1
     */
    private double getMinPrice(double[] arr) {
        // Null or empty input gives -1; callers compare the result with -1 by bit pattern and keep
        // Price unchanged when it matches.
        if (arr == null || arr.length == 0) {
            return -1;
        }
        // Starting at Double.MAX_VALUE lets any smaller first element replace it, so a one-element
        // array returns that element; {88.0, 90.0} returns 88.0.
        double temp = Double.MAX_VALUE;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] < temp) {
                temp = arr[i];
            }
        }
        return temp;
    }

    /**
     * @param shopQty 当前加入购物车数量
     *                <p>
     *                1 组合装，组合装低于限购件数，即没有参加组合装
     *                2 局部异常商品
     */
    public void changeLimitPrice(long shopQty) {
        //局部异常商品
        if (!ObjectUtil.checkNull(limitCount) && limitCount >= 1) {
            // The enclosing guard runs this only when limitCount is present and at least 1;
            // otherwise nothing changes. Here present and absent mean what ObjectUtil.checkNotNull
            // and checkNull report. With limitCount 2, a shopQty of 3 takes this over-limit path,
            // while 2 takes the other one.
            if (shopQty > limitCount) {
                //组合装超过限购件数时
                if (ObjectUtil.checkNull(discountPrice)) {
                    // Saves the current Price as discountPrice before Price is overwritten, but
                    // only when no discountPrice was set already.
                    discountPrice = Price;
                }
                if (ObjectUtil.checkNotNull(originalPrice)) {
                    if (ObjectUtil.checkNotNull(memberTag)) {
                        // With originalPrice 90 and memberPlusPrice "95", 90 < 95, so Price
                        // becomes "90" (or "90.0" if originalPrice is a Double) and member data is
                        // cleared. With originalPrice 100, Price becomes "95", originalPrice is
                        // kept and a fresh member tag is set. Equal values take the member path.
                        if (originalPrice.doubleValue() < Double.parseDouble(memberPlusPrice)) {
                            Price = originalPrice.toString();
                            // With originalPrice cleared, a later call takes the branches for an
                            // absent original price.
                            originalPrice = null;
                            memberTag = null;
                        } else {
                            Price = memberPlusPrice;
                            memberTag = new TireMemberTag();
                        }
                    } else {
                        // Without member data the original price is used as it is and then
                        // cleared, as in the cheaper-original case above.
                        Price = originalPrice.toString();
                        originalPrice = null;
                        memberTag = null;
                    }
                } else {
                    // With no original price, Price competes with memberPlusPrice, and the member
                    // tag is kept only if the member price is the lower one.
                    if (ObjectUtil.checkNotNull(memberTag)) {
                        double[] arr;
                        if (ObjectUtil.checkNotNull(Price)) {
                            arr = new double[]{Double.parseDouble(Price), Double.parseDouble(memberPlusPrice)};
                        } else {
                            arr = new double[]{Double.parseDouble(memberPlusPrice)};
                        }
                        // arr is never empty here, so -1 comes back only if a candidate price is
                        // itself -1; otherwise Price becomes the minimum in double form, such as
                        // "88.0".
                        if (Double.doubleToLongBits(getMinPrice(arr)) != Double.doubleToLongBits(-1)) {
                            Price = "" + getMinPrice(arr);
                        }
                        // Compares parsed values, so "90.0" and "90" count as equal; with Price
                        // "88" and memberPlusPrice "90" the result 88.0 differs and memberTag
                        // becomes null.
                        if (Double.parseDouble(Price) == Double.parseDouble(memberPlusPrice)) {
                            memberTag = new TireMemberTag();
                        } else {
                            memberTag = null;
                        }
                    }
                }
            } else {
                //组合装没超过限购件数或不是组合装
                if (ObjectUtil.checkNull(originalPrice)) {//非会员或无会员信息 也可能是组合装未用原价，非无a货，b货
                    // When Price is present it becomes originalPrice as a Double, so a later call
                    // within the limit takes the branch where originalPrice is present.
                    if (ObjectUtil.checkNull(Price)) {//没活动价
                        originalPrice = null;
                    } else {//有活动价
                        originalPrice = Double.parseDouble(Price);
                    }
                    if (ObjectUtil.checkNotNull(memberTag)) {//该商品有会员信息
                        // Without an activityPrice, the current Price (when set) and
                        // memberPlusPrice are the candidates.
                        double[] arr;
                        // With activityPrice 80 and memberPlusPrice "85", Price becomes "80.0"; 80
                        // differs from 85, so memberTag becomes null.
                        if (ObjectUtil.checkNotNull(activityPrice)) {
                            arr = new double[]{activityPrice.doubleValue(), Double.parseDouble(memberPlusPrice)};
                        } else if (ObjectUtil.checkNotNull(Price)) {
                            arr = new double[]{Double.parseDouble(Price), Double.parseDouble(memberPlusPrice)};
                        } else {
                            arr = new double[]{Double.parseDouble(memberPlusPrice)};
                        }
                        if (Double.doubleToLongBits(getMinPrice(arr)) != Double.doubleToLongBits(-1)) {
                            Price = "" + getMinPrice(arr);
                        }
                        if (Double.parseDouble(Price) == Double.parseDouble(memberPlusPrice)) {
                            memberTag = new TireMemberTag();
                        } else {
                            memberTag = null;
                        }

                    } else {//未找到会员信息
                        // activityPrice is applied first and discountPrice overrides it; when both
                        // exist, the smaller one wins, so activityPrice 80 and discountPrice "85"
                        // end as "80.0". With neither present, Price is left as it was.
                        if (ObjectUtil.checkNotNull(activityPrice)) {
                            Price = activityPrice.toString();
                        }
                        if (ObjectUtil.checkNotNull(discountPrice)) {
                            Price = discountPrice;
                        }
                        if (ObjectUtil.checkNotNull(activityPrice) && ObjectUtil.checkNotNull(discountPrice)) {
                            double[] arr = new double[]{activityPrice.doubleValue(), Double.parseDouble(discountPrice)};
                            if (Double.doubleToLongBits(getMinPrice(arr)) != Double.doubleToLongBits(-1)) {
                                Price = "" + getMinPrice(arr);
                            }
                        }
                        memberTag = null;
                    }
                } else {//非组合装 有会员信息，无会员信息
                    // originalPrice is present here, so it is always a candidate, and Price and
                    // discountPrice join it when present; Price "99", discountPrice "89" and
                    // originalPrice 120 give "89.0".
                    double[] arr;
                    if (ObjectUtil.checkNotNull(Price)) {//有活动价
                        if (ObjectUtil.checkNotNull(discountPrice)) {//会员+a货+b货
                            arr = new double[]{Double.parseDouble(Price), Double.parseDouble(discountPrice), originalPrice.doubleValue()};
                        } else {
                            arr = new double[]{Double.parseDouble(Price), originalPrice.doubleValue()};
                        }
                    } else {
                        if (ObjectUtil.checkNotNull(discountPrice)) {//会员+a货
                            arr = new double[]{Double.parseDouble(discountPrice), originalPrice.doubleValue()};
                        } else {//会员+原价
                            arr = new double[]{originalPrice.doubleValue()};
                        }
                    }
                    if (Double.doubleToLongBits(getMinPrice(arr)) != Double.doubleToLongBits(-1)) {
                        Price = "" + getMinPrice(arr);
                    }
                    // The member tag survives, as a fresh empty TireMemberTag, only when the
                    // chosen price equals memberPlusPrice; without a tag nothing changes and
                    // memberPlusPrice is not parsed.
                    if (ObjectUtil.checkNotNull(memberTag)) {//有会员
                        if (Double.parseDouble(Price) == Double.parseDouble(memberPlusPrice)) {
                            memberTag = new TireMemberTag();
                        } else {
                            memberTag = null;
                        }
                    }
                }
            }
        }

    }


}
