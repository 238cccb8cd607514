/*
 * Holds one quoting supplier's offer: the quote header, delivery and freight details, and two
 * lists of OfferProductModel lines. quoteItemList holds the quoted lines and selectItemList holds
 * the lines picked when ordering. The class does no logic beyond accessors, and nothing here links
 * the two lists, so callers fill and read each one separately. Display state (expand, isInvalid)
 * lives on the same object as the data, so one instance carries both the server values and the
 * list's UI state.
 */
package cn.dortemex.merchant.qipeilongv3.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 报价商信息
 */

public class OfferSupplierItemModel implements Serializable {

    private String deliveryCompany;
    private String deliveryInfo;
    private String deliveryTypeName;
    private int deliveryTime;
    private int deliveryType;
    private String enquiryId;
    /**
     * Freight is kept as text, so any arithmetic on it has to parse it first.
     */
    private String freight;
    private int id;
    private String quoteName;
    private String quoteNo;
    private String quoteTime;
    private String traderId;
    private String traderName;
    private String goodsTypeName;
    /**
     * Starts false, so a supplier counts as valid until setInvalid(true) is called.
     */
    private boolean isInvalid = false;

    /**
     * Starts true, so a newly constructed supplier is shown expanded until setExpand(false) is
     * called.
     */
    private boolean expand = true; // 该报价商是否展开
    /**
     * Set from outside and never derived from quoteItemList here, so it can differ from that
     * list's size unless the caller keeps them in step.
     */
    private int quoteNum; //已报价商品数

    private String quoteFailTime;   // 报价失败-待处理的时间

    /**
     * The accessor pair is isInvalid/setInvalid, so JavaBeans-style tools see a property named
     * "invalid", not the field name.
     */
    public boolean isInvalid() {
        return isInvalid;
    }

    public void setInvalid(boolean invalid) {
        isInvalid = invalid;
    }

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
    }

    public String getDeliveryCompany() {
        return deliveryCompany;
    }

    public void setDeliveryCompany(String deliveryCompany) {
        this.deliveryCompany = deliveryCompany;
    }

    public String getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(String deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public String getDeliveryTypeName() {
        return deliveryTypeName;
    }

    public void setDeliveryTypeName(String deliveryTypeName) {
        this.deliveryTypeName = deliveryTypeName;
    }

    public int getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(int deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getEnquiryId() {
        return enquiryId;
    }

    public void setEnquiryId(String enquiryId) {
        this.enquiryId = enquiryId;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Unlike selectItemList this has no lazy default, so the getter returns null until a list is
     * set.
     */
    private List<OfferProductModel> quoteItemList;

    public List<OfferProductModel> getQuoteItemList() {
        return quoteItemList;
    }

    public void setQuoteItemList(List<OfferProductModel> quoteItemList) {
        this.quoteItemList = quoteItemList;
    }

    public String getQuoteName() {
        return quoteName;
    }

    public void setQuoteName(String quoteName) {
        this.quoteName = quoteName;
    }

    public String getQuoteNo() {
        return quoteNo;
    }

    public void setQuoteNo(String quoteNo) {
        this.quoteNo = quoteNo;
    }

    public String getQuoteTime() {
        return quoteTime;
    }

    public void setQuoteTime(String quoteTime) {
        this.quoteTime = quoteTime;
    }

    public String getTraderId() {
        return traderId;
    }

    public void setTraderId(String traderId) {
        this.traderId = traderId;
    }

    public String getTraderName() {
        return traderName;
    }

    public void setTraderName(String traderName) {
        this.traderName = traderName;
    }

    public int getQuoteNum() {
        return quoteNum;
    }

    public void setQuoteNum(int quoteNum) {
        this.quoteNum = quoteNum;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public String getQuoteFailTime() {
        return quoteFailTime;
    }

    public void setQuoteFailTime(String quoteFailTime) {
        this.quoteFailTime = quoteFailTime;
    }

    // 下单时选择的报价
    private List<OfferProductModel> selectItemList;

    /**
     * Created on first read and stored, so the getter never returns null and items added to the
     * returned list stay on this supplier; for example, two adds after a fresh construction give a
     * stored list of size 2.
     */
    public List<OfferProductModel> getSelectItemList() {
        if (selectItemList == null) {
            selectItemList = new ArrayList<>();
        }
        return selectItemList;
    }

    /**
     * Passing null is allowed; the next getSelectItemList call replaces it with a new empty list.
     */
    public void setSelectItemList(List<OfferProductModel> selectItemList) {
        this.selectItemList = selectItemList;
    }
}
