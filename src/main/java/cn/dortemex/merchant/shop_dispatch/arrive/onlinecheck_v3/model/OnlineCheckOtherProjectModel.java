/*
 * Describes one selectable package by its pkid, name, count of check items and a DIY flag. It can
 * be built empty and filled through setters, or built in one step with the four-argument
 * constructor.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model;

import java.io.Serializable;

/**
 * 综合电检和二级保养model
 */
public class OnlineCheckOtherProjectModel implements Serializable {
    private int pkid;
    private String name;
    private int checkItemCount;
    private boolean isDIY;

    /**
     * Leaves every field at its Java default (0, null, false) so the object can be filled through
     * setters afterwards.
     */
    public OnlineCheckOtherProjectModel() {

    }

    public OnlineCheckOtherProjectModel(int pkid, String name, int checkItemCount, boolean isDIY) {
        this.pkid = pkid;
        this.name = name;
        this.checkItemCount = checkItemCount;
        this.isDIY = isDIY;
    }

    public int getPkid() {
        return pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCheckItemCount() {
        return checkItemCount;
    }

    public void setCheckItemCount(int checkItemCount) {
        this.checkItemCount = checkItemCount;
    }

    public boolean isDIY() {
        return isDIY;
    }

    /**
     * Bean naming here uses isDIY and setDIY for the field isDIY, so the property seen by bean
     * tools is DIY rather than isDIY.
     */
    public void setDIY(boolean DIY) {
        isDIY = DIY;
    }
}
