/*
 * Serializable entry for an extra check package with an id, a name, a count of check items and a
 * DIY flag.
 */
package com.dortemex.android.business.checkcar.online.model;

import java.io.Serializable;

public class OnlineCheckOtherProjectModel implements Serializable {

    private int pkid;
    private String name;
    private int checkItemCount;
    private boolean isDIY;

    /**
     * Leaves pkid and checkItemCount at 0, name null and isDIY false, for code that fills the
     * object through the setters.
     */
    public OnlineCheckOtherProjectModel() {
    }

    public OnlineCheckOtherProjectModel(int pkid, String name, int checkItemCount, boolean isDIY) {
        this.pkid = pkid;
        this.name = name;
        this.checkItemCount = checkItemCount;
        this.isDIY = isDIY;
    }

    public int getCheckItemCount() {
        return checkItemCount;
    }

    public String getName() {
        return name;
    }

    public int getPkid() {
        return pkid;
    }

    public boolean isDIY() {
        return isDIY;
    }

    public void setCheckItemCount(int checkItemCount) {
        this.checkItemCount = checkItemCount;
    }

    /**
     * Writes isDIY; both this setter and the isDIY() getter drop the field's is prefix from the
     * property name.
     */
    public void setDIY(boolean DIY) {
        isDIY = DIY;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }
}
