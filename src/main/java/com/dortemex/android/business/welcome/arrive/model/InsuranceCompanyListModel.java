package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class InsuranceCompanyListModel implements Serializable {

    private int insuranceCompanyId;
    private String insuranceCompanyName;

    public int getInsuranceCompanyId() {
        return insuranceCompanyId;
    }

    public void setInsuranceCompanyId(int insuranceCompanyId) {
        this.insuranceCompanyId = insuranceCompanyId;
    }

    public String getInsuranceCompanyName() {
        return insuranceCompanyName;
    }

    public void setInsuranceCompanyName(String insuranceCompanyName) {
        this.insuranceCompanyName = insuranceCompanyName;
    }
}
