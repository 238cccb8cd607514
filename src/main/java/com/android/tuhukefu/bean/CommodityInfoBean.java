/*
 * Plain data holder for a commodity's display fields, namely two links, brand, name, product id,
 * reference and take prices, size, category and image, plus a showPrice flag. Each field is read
 * and written through a getter and setter with no validation or logic.
 */
package com.android.tuhukefu.bean;

public class CommodityInfoBean extends BaseBean {

    private String url;
    private String brand;
    private String name;
    /**
     * Unlike the other fields, pid has package access, so classes in this package can read and
     * write it without the accessors.
     */
    String pid;
    /**
     * Both prices are stored as strings; comparing or adding them requires parsing by the caller.
     */
    private String referencePrice;
    private String productSize;
    private String takePrice;
    private String category;
    private String imageurl;
    private String appUrl;
    /**
     * Defaults to false until set.
     */
    private boolean showPrice;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getReferencePrice() {
        return referencePrice;
    }

    public void setReferencePrice(String referencePrice) {
        this.referencePrice = referencePrice;
    }

    public String getProductSize() {
        return productSize;
    }

    public void setProductSize(String productSize) {
        this.productSize = productSize;
    }

    public String getTakePrice() {
        return takePrice;
    }

    public void setTakePrice(String takePrice) {
        this.takePrice = takePrice;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public boolean isShowPrice() {
        return showPrice;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }
}
