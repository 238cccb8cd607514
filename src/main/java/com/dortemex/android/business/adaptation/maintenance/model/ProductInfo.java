/*
 * Flat mutable record of one product's catalog data: brand, business line, category, node, shop
 * and seller codes, identifiers, price and sale status. Each field has a plain getter and setter
 * that store and return the value unchanged, with no checks or derived values. Every numeric and
 * boolean field is a primitive except priceType. An unset primitive field therefore reads as 0 or
 * false, and callers cannot tell a missing value from a real zero.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

public class ProductInfo {

    /**
     * Primitive int, so a product with no brand id reads as 0.
     */
    private int brandId;
    private String brandName;
    private String businessLineCode;
    private String businessLineName;
    private String categoryCode;
    private String categoryName;
    private String firstImage;
    private int grade;
    /**
     * The identifiers use different types: itemId and skuId are strings while spuId is an int, so
     * compare each with the matching type.
     */
    private String itemId;
    private String name;
    private String nodeCode;
    private String nodeName;
    private String nodeNo;
    /**
     * False by default, so an object never given sale data reads the same as one marked not on
     * sale.
     */
    private boolean onSale;
    private int platform;
    /**
     * The price is kept as text and is not parsed or range-checked here; callers that need a
     * number must convert it themselves.
     */
    private String price;
    /**
     * The only boxed number in the class: null means the price type was never set, unlike the int
     * fields around it.
     */
    private Integer priceType;
    /**
     * saleStatus and salesType are separate int fields, and their codes are not interpreted
     * anywhere in this class.
     */
    private int saleStatus;
    private int salesType;
    private String sellerCode;
    private String shopCode;
    private String skuId;
    private String slogan;
    private int spuId;
    /**
     * Defaults to false, so a product with no stock data reads as not stockOut.
     */
    private boolean stockOut;
    private String title;
    private int version;

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBusinessLineCode() {
        return businessLineCode;
    }

    public String getBusinessLineName() {
        return businessLineName;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public int getGrade() {
        return grade;
    }

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public String getNodeCode() {
        return nodeCode;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getNodeNo() {
        return nodeNo;
    }

    /**
     * This boolean getter uses the get prefix, as does getStockOut; renaming either one changes
     * the accessor names that callers use.
     */
    public boolean getOnSale() {
        return onSale;
    }

    public int getPlatform() {
        return platform;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns the boxed value, so unboxing the result into an int throws NullPointerException when
     * the price type was never set.
     */
    public Integer getPriceType() {
        return priceType;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public int getSalesType() {
        return salesType;
    }

    public String getSellerCode() {
        return sellerCode;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSlogan() {
        return slogan;
    }

    public int getSpuId() {
        return spuId;
    }

    public boolean getStockOut() {
        return stockOut;
    }

    public String getTitle() {
        return title;
    }

    public int getVersion() {
        return version;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBusinessLineCode(String businessLineCode) {
        this.businessLineCode = businessLineCode;
    }

    public void setBusinessLineName(String businessLineName) {
        this.businessLineName = businessLineName;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setFirstImage(String firstImage) {
        this.firstImage = firstImage;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setNodeNo(String nodeNo) {
        this.nodeNo = nodeNo;
    }

    public void setOnSale(boolean onSale) {
        this.onSale = onSale;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Accepts null, which puts the price type back to unset.
     */
    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public void setSalesType(int salesType) {
        this.salesType = salesType;
    }

    public void setSellerCode(String sellerCode) {
        this.sellerCode = sellerCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setSpuId(int spuId) {
        this.spuId = spuId;
    }

    public void setStockOut(boolean stockOut) {
        this.stockOut = stockOut;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * No range check: any int, including a negative one, is stored as given.
     */
    public void setVersion(int version) {
        this.version = version;
    }
}
