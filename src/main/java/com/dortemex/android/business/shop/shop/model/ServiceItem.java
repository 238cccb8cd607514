/*
 * Holds one service entry: an int itemID, a String itemName and a boolean flag that starts false.
 */
package com.dortemex.android.business.shop.shop.model;

public class ServiceItem {
    private int itemID;
    private String itemName;
    private boolean flag;

    public int getItemID() {
        return itemID;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * An unset flag reads false and an unset itemID reads 0, so a genuine 0 id cannot be told
     * apart from a missing one.
     */
    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setItemID(int itemID) {
        this.itemID = itemID;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
