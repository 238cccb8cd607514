package com.dortemex.android.business.shop.shop.model;

import java.io.Serializable;

/**
 * A contact line of the platform: what it is for, the contact's name and phone number.
 */
public class TUHULinkPhoneModel implements Serializable {

    private String messgae;
    private String name;
    private String tel;

    public String getMessgae() {
        return messgae;
    }

    public void setMessgae(String messgae) {
        this.messgae = messgae;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
