package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class ArriveShopOperationModel implements Serializable {

    private String code;
    private String icon;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
