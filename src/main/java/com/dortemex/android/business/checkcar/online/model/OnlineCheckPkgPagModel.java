package com.dortemex.android.business.checkcar.online.model;

import java.io.Serializable;

public class OnlineCheckPkgPagModel implements Serializable {
    private String page;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
