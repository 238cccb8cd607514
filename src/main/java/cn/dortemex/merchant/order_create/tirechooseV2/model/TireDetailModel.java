/*
 * Holds the data for one tire product shown in a list: names, prices and stock figures as text,
 * flags for star products and stockouts, tag, activity and gift lists, and how many specification
 * entries a list shows. It has no logic of its own; a plain getter and setter pair reads and
 * writes each field. Because it is Serializable, standard Java serialization writes the whole
 * object, and that only succeeds if the elements in its three lists are serializable too.
 */
package cn.dortemex.merchant.order_create.tirechooseV2.model;


import com.dortemex.android.business.adaptation.tirechoose.model.TireTabModel;
import cn.dortemex.merchant.order_create.maintenance.model.MaintenanceProductGift;

import java.io.Serializable;
import java.util.List;

/**
 * 轮胎详情
 */
public class TireDetailModel implements Serializable {

    private String displayName;
    /**
     * Prices and stock counts are stored as unparsed strings, so any arithmetic or comparison must
     * parse them first and must handle null or non-numeric text.
     */
    private String price;
    private String capitalStock;
    private String warehouseStock;
    /**
     * These int counters are 0 when never set, while the unset string and list fields stay null.
     */
    private int distribution;
    private int externalPurchase;
    private String imageUrl;
    private String pid;
    private String productId;
    private boolean starProduct;//是否星标品
    private List<TireTabModel> cpTabs;//产品标签
    private boolean stockout;//是否缺货
    /**
     * Every new instance starts at 2 and keeps that value until setDisplayCount replaces it.
     */
    private int displayCount = 2;//列表实际显示的规格（默认显示2种）
    private String shuXing5;//产品扩展属性
    private List<String> activityTypeList;//活动类型
    private String originalPrice;//原价
    private List<MaintenanceProductGift> productGiftList;//赠品列表

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCapitalStock() {
        return capitalStock;
    }

    public String getWarehouseStock() {
        return warehouseStock;
    }

    public void setWarehouseStock(String warehouseStock) {
        this.warehouseStock = warehouseStock;
    }

    public void setCapitalStock(String capitalStock) {
        this.capitalStock = capitalStock;
    }

    public int getDistribution() {
        return distribution;
    }

    public void setDistribution(int distribution) {
        this.distribution = distribution;
    }

    public int getExternalPurchase() {
        return externalPurchase;
    }

    public void setExternalPurchase(int externalPurchase) {
        this.externalPurchase = externalPurchase;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPid() {
        return pid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public boolean isStarProduct() {
        return starProduct;
    }

    public void setStarProduct(boolean starProduct) {
        this.starProduct = starProduct;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * model; the list setters likewise keep the caller's list object.
     */
    public List<TireTabModel> getCpTabs() {
        return cpTabs;
    }

    public void setCpTabs(List<TireTabModel> cpTabs) {
        this.cpTabs = cpTabs;
    }

    public boolean isStockout() {
        return stockout;
    }

    public void setStockout(boolean stockout) {
        this.stockout = stockout;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public String getShuXing5() {
        return shuXing5;
    }

    public void setShuXing5(String shuXing5) {
        this.shuXing5 = shuXing5;
    }

    public List<String> getActivityTypeList() {
        return activityTypeList;
    }

    public void setActivityTypeList(List<String> activityTypeList) {
        this.activityTypeList = activityTypeList;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public List<MaintenanceProductGift> getProductGiftList() {
        return productGiftList;
    }

    public void setProductGiftList(List<MaintenanceProductGift> productGiftList) {
        this.productGiftList = productGiftList;
    }
}
