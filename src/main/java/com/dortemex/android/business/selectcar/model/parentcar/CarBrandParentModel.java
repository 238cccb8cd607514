package com.dortemex.android.business.selectcar.model.parentcar;

import java.io.Serializable;

public class CarBrandParentModel implements Serializable {

    private String fullName;
    private String logoUrl;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
