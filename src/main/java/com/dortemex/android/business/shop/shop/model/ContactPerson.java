/*
 * Holds a contact's name and mobile number as Strings, plus the boolean isTuhu, which defaults to
 * false.
 */
package com.dortemex.android.business.shop.shop.model;

public class ContactPerson {
    private String mobile;
    private String name;
    private boolean isTuhu;

    /**
     * The boolean getter is named getIsTuhu rather than using an is prefix, matching its setter
     * setIsTuhu.
     */
    public boolean getIsTuhu() {
        return isTuhu;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public void setIsTuhu(boolean isTuhu) {
        this.isTuhu = isTuhu;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }
}
