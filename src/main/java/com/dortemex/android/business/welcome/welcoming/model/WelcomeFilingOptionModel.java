package com.dortemex.android.business.welcome.welcoming.model;

import java.io.Serializable;

public class WelcomeFilingOptionModel implements Serializable {

    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
