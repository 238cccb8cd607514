package com.dortemex.android.business.homepage.model;

import java.util.List;
import java.io.Serializable;

/**
 * One workshop-dashboard group: title, icon, overtime flag and its count cells.
 */
public class HomePageDashboardModel implements Serializable {

    private String title;
    private String icon;
    private boolean overTimeFlag;
    private List<CountInfo> elementList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean getOverTimeFlag() {
        return overTimeFlag;
    }

    public void setOverTimeFlag(boolean overTimeFlag) {
        this.overTimeFlag = overTimeFlag;
    }

    public List<CountInfo> getElementList() {
        return elementList;
    }

    public void setElementList(List<CountInfo> elementList) {
        this.elementList = elementList;
    }
}
