/*
 * A Serializable inquiry line item holding names, expected quality text and code, image URLs, SKU,
 * amount, type, category, description, OE and a flag marking newly added items.
 */
package cn.dortemex.merchant.qipeilongv3.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 询价商品信息
 *
 */
public class InquiryProductModel implements Serializable {

    private String oeName;//oe名称
    private String stdPartName;//配件名称

    /**
     * The quality text and the code in the next field are stored separately, and nothing here
     * keeps them in step.
     */
    private String expectQuality;

    private String expectQualityCode;

    //商品图片列表
    private List<String> itemUrlList;

    private String itemSku;
    /**
     * 商品数量
     */
    private int itemAmount;
    /**
     * 配件类型
     */
    private int itemType;
    /**
     * 品类
     */
    private String itemCategory;
    /**
     * 配件信息
     */
    private String itemDescription;
    /**
     * 商品名称
     */
    private String itemName;
    /**
     * oe
     */
    private String itemOe;

    /**
     * 是否为新添加的商品
     */
    private boolean isAdd = false;

    public String getExpectQuality() {
        return expectQuality;
    }

    public void setExpectQuality(String expectQuality) {
        this.expectQuality = expectQuality;
    }

    public String getExpectQualityCode() {
        return expectQualityCode;
    }

    public void setExpectQualityCode(String expectQualityCode) {
        this.expectQualityCode = expectQualityCode;
    }

    /**
     * The getter stores the list it creates, so images added to the returned list stay on the
     * model. A later setItemUrlList(null) is replaced by a new empty list on the next read.
     */
    public List<String> getItemUrlList() {
        if (itemUrlList == null) {
            itemUrlList = new ArrayList<>();
        }
        return itemUrlList;
    }

    public void setItemUrlList(List<String> itemUrlList) {
        this.itemUrlList = itemUrlList;
    }

    /**
     * Both int getters return 0 when the value was never set.
     */
    public int getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(int itemAmount) {
        this.itemAmount = itemAmount;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public void setItemCategory(String itemCategory) {
        this.itemCategory = itemCategory;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemOe() {
        return itemOe;
    }

    public void setItemOe(String itemOe) {
        this.itemOe = itemOe;
    }

    public String getItemSku() {
        return itemSku;
    }

    public void setItemSku(String itemSku) {
        this.itemSku = itemSku;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public String getOeName() {
        return oeName;
    }

    public void setOeName(String oeName) {
        this.oeName = oeName;
    }

    public String getStdPartName() {
        return stdPartName;
    }

    public void setStdPartName(String stdPartName) {
        this.stdPartName = stdPartName;
    }
}
