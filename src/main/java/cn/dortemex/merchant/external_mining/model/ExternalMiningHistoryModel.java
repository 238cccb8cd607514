/*
 * Serializable holder for one entry shown by ExternalMiningHistoryAdapter: category ids and code,
 * shop id, display name and title, plus pricing and vehicle attributes. Every field is a String
 * with one getter and one setter. Being Serializable lets an instance go into an Intent extra or a
 * Bundle.
 */
package cn.dortemex.merchant.external_mining.model;

import java.io.Serializable;

public class ExternalMiningHistoryModel implements Serializable {

    /**
     * The name is plural but the value is a single String; this class imposes no format on it.
     */
    private String categoryIds;

    private String categoryCode;// 产品品类

    private String shopId;

    private String displayName;// 类目全称

    private String displayTitle;// 类目名称

    /**
     * Prices, cost, freight and rates are all Strings, so callers must parse them before doing any
     * arithmetic.
     */
    private String adviceSalesPrice;// 建议售价

    private String brand;// 品牌

    private String channel;// 渠道

    private String cost;// 成本价

    private String freight;

    private String nian;// 年份

    private String origin;// 产地

    private String paiLiang;// 排量

    private String salesName;

    private String vehicle;// 车型

    private String adviceMarkupRate;// 建议加成率

    private String tid;

    public String getCategoryIds() {
        return categoryIds;
    }

    /**
     * Setters store values as given, null included, with no checks.
     */
    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public String getAdviceMarkupRate() {
        return adviceMarkupRate;
    }

    public void setAdviceMarkupRate(String adviceMarkupRate) {
        this.adviceMarkupRate = adviceMarkupRate;
    }

    public String getAdviceSalesPrice() {
        return adviceSalesPrice;
    }

    public void setAdviceSalesPrice(String adviceSalesPrice) {
        this.adviceSalesPrice = adviceSalesPrice;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }
    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    /**
     * ExternalMiningHistoryAdapter reads only this getter, as each row's label.
     */
    public String getDisplayTitle() {
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }
    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }
    public String getNian() {
        return nian;
    }

    public void setNian(String nian) {
        this.nian = nian;
    }
    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }
    public String getPaiLiang() {
        return paiLiang;
    }

    public void setPaiLiang(String paiLiang) {
        this.paiLiang = paiLiang;
    }
    public String getSalesName() {
        return salesName;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }
    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
