package com.dortemex.android.business.checkcar.online.model;

import java.io.Serializable;

public class OnlineCheckResultWordsModel implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
