/*
 * Mutable row model for showing one product entry: a description, a url, a count, a total price
 * and three separately held discounted prices. It also holds flags for button visibility and the
 * click listener to attach. The prices are stored exactly as passed; nothing here sums them or
 * checks totalPrice against the count.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.view.View;

public class ProductItem {

    private String des;
    private String url;
    /**
     * Doubles hold amounts in binary floating point, so a value such as 0.1 is inexact and sums of
     * several prices can show rounding error.
     */
    private double gsfDisCountPrice;
    private double totalPrice;
    private int productNum;
    private double bcDisCountPrice;
    private double ccDisCountPrice;
    /**
     * showBtn and shouldHideAddBtn are independent flags; setting one never changes the other.
     */
    private boolean showBtn;
    /**
     * Holding a View.OnClickListener keeps a reference to everything the listener captures for as
     * long as this item lives.
     */
    private View.OnClickListener clickListener;
    private boolean shouldHideAddBtn;

    public double getBcDisCountPrice() {
        return bcDisCountPrice;
    }

    public double getCcDisCountPrice() {
        return ccDisCountPrice;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public String getDes() {
        return des;
    }

    public double getGsfDisCountPrice() {
        return gsfDisCountPrice;
    }

    /**
     * The accessor names spell Prouduct but read and write the productNum field, so callers must
     * use these exact names.
     */
    public int getProuductNum() {
        return productNum;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShouldHideAddBtn() {
        return shouldHideAddBtn;
    }

    public boolean isShowBtn() {
        return showBtn;
    }

    public void setBcDisCountPrice(double bcDisCountPrice) {
        this.bcDisCountPrice = bcDisCountPrice;
    }

    public void setCcDisCountPrice(double ccDisCountPrice) {
        this.ccDisCountPrice = ccDisCountPrice;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setGsfDisCountPrice(double gsfDisCountPrice) {
        this.gsfDisCountPrice = gsfDisCountPrice;
    }

    public void setProuductNum(int productNum) {
        this.productNum = productNum;
    }

    public void setShouldHideAddBtn(boolean shouldHideAddBtn) {
        this.shouldHideAddBtn = shouldHideAddBtn;
    }

    public void setShowBtn(boolean showBtn) {
        this.showBtn = showBtn;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
