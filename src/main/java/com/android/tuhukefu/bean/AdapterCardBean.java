/*
 * Plain data holder for a product card: app link, image, name, product id, price, vehicle text and
 * two display flags, each read and written through a getter and setter with no checks or logic.
 */
package com.android.tuhukefu.bean;

public class AdapterCardBean extends BaseBean {

    private String appUrl;
    private String imageurl;
    private String name;
    private String pid;
    /**
     * The price is kept as text, so any parsing or formatting is left to the caller.
     */
    private String takePrice;
    private String vehicle;
    /**
     * Both flags default to false until set.
     */
    private boolean adaptive;
    private boolean showPrice;

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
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

    public String getTakePrice() {
        return takePrice;
    }

    public void setTakePrice(String takePrice) {
        this.takePrice = takePrice;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public boolean isAdaptive() {
        return adaptive;
    }

    public void setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
    }

    public boolean isShowPrice() {
        return showPrice;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }
}
