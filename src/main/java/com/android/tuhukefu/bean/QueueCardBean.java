package com.android.tuhukefu.bean;

import java.io.Serializable;

public class QueueCardBean implements Serializable {

    private String mainInfoA;
    private String mainInfoB;
    private String additionInfo;
    private String refreshInfo;
    private String refreshButton;

    public String getMainInfoA() {
        return mainInfoA;
    }

    public void setMainInfoA(String mainInfoA) {
        this.mainInfoA = mainInfoA;
    }

    public String getMainInfoB() {
        return mainInfoB;
    }

    public void setMainInfoB(String mainInfoB) {
        this.mainInfoB = mainInfoB;
    }

    public String getAdditionInfo() {
        return additionInfo;
    }

    public void setAdditionInfo(String additionInfo) {
        this.additionInfo = additionInfo;
    }

    public String getRefreshInfo() {
        return refreshInfo;
    }

    public void setRefreshInfo(String refreshInfo) {
        this.refreshInfo = refreshInfo;
    }

    public String getRefreshButton() {
        return refreshButton;
    }

    public void setRefreshButton(String refreshButton) {
        this.refreshButton = refreshButton;
    }
}
