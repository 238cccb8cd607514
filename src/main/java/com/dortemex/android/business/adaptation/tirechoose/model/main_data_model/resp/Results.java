/*
 * Describes one product entry in a result list: its price and currency, images, gifts and gift
 * activities, stock, tags, provider, warehouse timing and tire properties, each kept as a plain
 * field with a getter and setter. It also implements MultiItemEntity from the
 * BaseRecyclerViewAdapterHelper library, so a multi-type adapter can ask getListItemType which
 * layout to use. Two fields, isSelect and selectNum, hold selection state with defaults of false
 * and "0". Nested objects such as StockInfo and TagInfo are stored by reference, so an edit
 * through a getter changes this entry.
 */
package com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dortemex.android.business.adaptation.maintenance.model.GiftActivityModel;
import com.dortemex.android.business.adaptation.maintenance.model.ProductList;
import com.dortemex.android.business.adaptation.maintenance.model.SmallWarehouseTime;
import com.dortemex.android.business.adaptation.maintenance.model.daoshoupriceresp.TakePriceModel;
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.ProviderInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class Results implements Serializable, MultiItemEntity {
    private String currency;

    private ArrayList<GiftActivityModel> giftActivityList;

    private ArrayList<Gifts> gifts;

    private String image;

    private int num;

    /**
     * Price is a double, and its currency is kept separately in the currency string.
     */
    private double price;

    private ArrayList<PriceInfoList> priceInfoList;

    /**
     * Boxed Integer, unlike the int fields, so it can be null; unboxing getPriceType() into an int
     * throws when nothing was set.
     */
    private Integer priceType;

    private ProductList productList;

    private ProviderInfo providerInfo;

    /**
     * Starts as "0" rather than null, so getSelectNum returns "0" for an entry that was never set.
     * It is a string, so counting needs parsing.
     */
    private String selectNum = "0";

    private String skuId;

    private String skuName;

    private SmallWarehouseTime smallWarehouseTime;

    private boolean starProduct;

    private StockInfo stockInfo;

    /**
     * An int, so an unset value reads as 0.
     */
    private int stockOutStatus;

    /**
     * Tags for this entry are reached through TagInfo's list of CommonTagList.
     */
    private TagInfo tagInfo;

    private TakePriceModel takePriceModel;

    private ArrayList<String> tireProperties;

    /**
     * Read through isSelect() and written through setSelect(), not through a
     * getIsSelect/setIsSelect pair.
     */
    private boolean isSelect=false;


    public String getCurrency() {
        return currency;
    }

    public ArrayList<GiftActivityModel> getGiftActivityList() {
        return giftActivityList;
    }

    public ArrayList<Gifts> getGifts() {
        return gifts;
    }

    public String getImage() {
        return image;
    }

    /**
     * The adapter uses this number to choose a layout for the row.
     */
    @Override
    public int getListItemType() {
        // Only null is checked, so any skuId, even an empty one, gives type 1. An entry with skuId
        // null gives type 0.
        if (this.skuId != null) {
            return 1;
        } else {

            return 0;
        }
    }

    public int getNum() {
        return num;
    }

    public double getPrice() {
        return price;
    }

    public ArrayList<PriceInfoList> getPriceInfoList() {
        return priceInfoList;
    }

    public Integer getPriceType() {
        return priceType;
    }

    public ProductList getProductList() {
        return productList;
    }

    public ProviderInfo getProviderInfo() {
        return providerInfo;
    }

    public String getSelectNum() {
        return selectNum;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public SmallWarehouseTime getSmallWarehouseTime() {
        return smallWarehouseTime;
    }

    /**
     * Uses a get prefix for a boolean, while isSelect uses an is prefix.
     */
    public boolean getStarProduct() {
        return starProduct;
    }

    public StockInfo getStockInfo() {
        return stockInfo;
    }

    public int getStockOutStatus() {
        return stockOutStatus;
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    public TakePriceModel getTakePriceModel() {
        return takePriceModel;
    }

    public ArrayList<String> getTireProperties() {
        return tireProperties;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGiftActivityList(ArrayList<GiftActivityModel> giftActivityList) {
        this.giftActivityList = giftActivityList;
    }

    public void setGifts(ArrayList<Gifts> gifts) {
        this.gifts = gifts;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceInfoList(ArrayList<PriceInfoList> priceInfoList) {
        this.priceInfoList = priceInfoList;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public void setProductList(ProductList productList) {
        this.productList = productList;
    }

    public void setProviderInfo(ProviderInfo providerInfo) {
        this.providerInfo = providerInfo;
    }

    /**
     * The parameter is named select, but it writes the isSelect field.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectNum(String selectNum) {
        this.selectNum = selectNum;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSmallWarehouseTime(SmallWarehouseTime smallWarehouseTime) {
        this.smallWarehouseTime = smallWarehouseTime;
    }

    public void setStarProduct(boolean starProduct) {
        this.starProduct = starProduct;
    }

    public void setStockInfo(StockInfo stockInfo) {
        this.stockInfo = stockInfo;
    }

    public void setStockOutStatus(int stockOutStatus) {
        this.stockOutStatus = stockOutStatus;
    }

    public void setTagInfo(TagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    public void setTakePriceModel(TakePriceModel takePriceModel) {
        this.takePriceModel = takePriceModel;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * here.
     */
    public void setTireProperties(ArrayList<String> tireProperties) {
        this.tireProperties = tireProperties;
    }
}
