/*
 * Describes one supplier quotation within an enquiry: supplier and quote identifiers, category,
 * quote and expiry times, delivery terms, freight, the quoted products, and the products picked
 * from them. Two list-state flags travel with the data: expand starts true, so the group begins
 * open, and isInvalid starts false. Only selectItemList is created on demand; quoteItemList stays
 * null until it is set.
 */
package com.dortemex.android.business.purchase.qpl.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OfferSupplierItemModel implements Serializable {

    /**
     * 序号
     */
    private int id;
    /**
     * 供应商ID
     */
    private String traderId;
    /**
     * 报价单号
     */
    private String quoteNo;
    /**
     * 供应商名称
     */
    private String traderName;
    /**
     * 报价名称
     */
    private String quoteName;

    /**
     * 品类名称
     */
    private String goodsTypeName;
    /**
     * 询单Id
     */
    private String enquiryId;
    /**
     * 报价时间
     */
    private String quoteTime;
    /**
     * 过期时间
     */
    private String quoteFailTime;
    /**
     * 配送方式
     */
    private String deliveryTypeName;

    /**
     * 送货方式
     */
    private int deliveryType;

    /**
     * 配送公司
     */
    private String deliveryCompany;

    /**
     * 运费
     */
    private String freight;

    /**
     * 配送时间
     */
    private int deliveryTime;

    /**
     * 配送信息
     */
    private String deliveryInfo;
    /**
     * 报价条数
     */
    private int quoteNum;

    /**
     * 是否展开分组
     */
    private boolean expand = true;


    /**
     * 无效标记
     */
    private boolean isInvalid = false;

    /**
     * 供应商报价单包含的商品
     */

    private List<OfferProductModel> quoteItemList;

    /**
     * 最后选中的商品
     */
    private List<OfferProductModel> selectItemList;

    public String getDeliveryCompany() {
        return deliveryCompany;
    }

    public String getDeliveryInfo() {
        return deliveryInfo;
    }

    public int getDeliveryTime() {
        return deliveryTime;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public String getDeliveryTypeName() {
        return deliveryTypeName;
    }

    public String getEnquiryId() {
        return enquiryId;
    }

    /**
     * Freight is kept as text, so any arithmetic on it needs parsing first.
     */
    public String getFreight() {
        return freight;
    }

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public int getId() {
        return id;
    }

    public String getQuoteFailTime() {
        return quoteFailTime;
    }

    /**
     * Returns the stored reference, which is null when never set.
     */
    public List<OfferProductModel> getQuoteItemList() {
        return quoteItemList;
    }

    public String getQuoteName() {
        return quoteName;
    }

    public String getQuoteNo() {
        return quoteNo;
    }

    /**
     * quoteNum is stored on its own and is not recomputed from the size of quoteItemList.
     */
    public int getQuoteNum() {
        return quoteNum;
    }

    public String getQuoteTime() {
        return quoteTime;
    }

    /**
     * Creates and keeps an empty list on first call, so items added to the returned list stay on
     * this model. Example: on a fresh model, two calls return the same empty list.
     */
    public List<OfferProductModel> getSelectItemList() {
        if (selectItemList == null) {
            selectItemList = new ArrayList<>();
        }
        return selectItemList;
    }

    public String getTraderId() {
        return traderId;
    }

    public String getTraderName() {
        return traderName;
    }

    /**
     * Defaults to true until setExpand(false) is called.
     */
    public boolean isExpand() {
        return expand;
    }

    public boolean isInvalid() {
        return isInvalid;
    }

    public void setDeliveryCompany(String deliveryCompany) {
        this.deliveryCompany = deliveryCompany;
    }

    public void setDeliveryInfo(String deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public void setDeliveryTime(int deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDeliveryTypeName(String deliveryTypeName) {
        this.deliveryTypeName = deliveryTypeName;
    }

    public void setEnquiryId(String enquiryId) {
        this.enquiryId = enquiryId;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Writes isInvalid; the bean property is named invalid, matching isInvalid().
     */
    public void setInvalid(boolean invalid) {
        isInvalid = invalid;
    }

    public void setQuoteFailTime(String quoteFailTime) {
        this.quoteFailTime = quoteFailTime;
    }

    public void setQuoteItemList(List<OfferProductModel> quoteItemList) {
        this.quoteItemList = quoteItemList;
    }

    public void setQuoteName(String quoteName) {
        this.quoteName = quoteName;
    }

    public void setQuoteNo(String quoteNo) {
        this.quoteNo = quoteNo;
    }

    public void setQuoteNum(int quoteNum) {
        this.quoteNum = quoteNum;
    }

    public void setQuoteTime(String quoteTime) {
        this.quoteTime = quoteTime;
    }

    /**
     * Passing null makes the next getSelectItemList call create a fresh empty list.
     */
    public void setSelectItemList(List<OfferProductModel> selectItemList) {
        this.selectItemList = selectItemList;
    }

    public void setTraderId(String traderId) {
        this.traderId = traderId;
    }

    public void setTraderName(String traderName) {
        this.traderName = traderName;
    }
}
