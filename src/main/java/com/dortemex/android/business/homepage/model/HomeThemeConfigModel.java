/*
 * Gathers one home theme configuration: an enable flag, a numeric version, style models for the
 * header, dashboard and notice areas, and lists of tab icon styles and icon styles. The class is
 * Serializable, so Java serialization writes this whole tree together. Each nested model type it
 * holds must also be Serializable, or serialization throws NotSerializableException.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;
import java.util.List;

public class HomeThemeConfigModel implements Serializable {
    /**
     * Defaults to false, so isEnable returns false for a config that never sets it.
     */
    private boolean enable;
    /**
     * A long that defaults to 0 when unset.
     */
    private long version;
    private HomeThemeHeaderStyleModel headerStyle;
    private HomeThemeCarDashboardModel dashboardStyle;
    private HomeThemeNoticeStyleModel noticeStyle;
    /**
     * Both style lists are stored and returned as given and stay null until set.
     */
    private List<HomeThemeTabIconStyleModel> tabIconStyle;
    private List<HomeThemeIconStyleModel> iconStyle;

    public HomeThemeCarDashboardModel getDashboardStyle() {
        return dashboardStyle;
    }

    public HomeThemeHeaderStyleModel getHeaderStyle() {
        return headerStyle;
    }

    public List<HomeThemeIconStyleModel> getIconStyle() {
        return iconStyle;
    }

    public HomeThemeNoticeStyleModel getNoticeStyle() {
        return noticeStyle;
    }

    public List<HomeThemeTabIconStyleModel> getTabIconStyle() {
        return tabIconStyle;
    }

    public long getVersion() {
        return version;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setDashboardStyle(HomeThemeCarDashboardModel dashboardStyle) {
        this.dashboardStyle = dashboardStyle;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setHeaderStyle(HomeThemeHeaderStyleModel headerStyle) {
        this.headerStyle = headerStyle;
    }

    public void setIconStyle(List<HomeThemeIconStyleModel> iconStyle) {
        this.iconStyle = iconStyle;
    }

    public void setNoticeStyle(HomeThemeNoticeStyleModel noticeStyle) {
        this.noticeStyle = noticeStyle;
    }

    public void setTabIconStyle(List<HomeThemeTabIconStyleModel> tabIconStyle) {
        this.tabIconStyle = tabIconStyle;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
