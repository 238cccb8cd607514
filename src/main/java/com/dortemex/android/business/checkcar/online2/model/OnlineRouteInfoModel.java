/*
 * Holds a routing target: an alert message for a dialog, a route link and an int type whose values
 * are not interpreted here.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

public class OnlineRouteInfoModel implements Serializable {

    /**
     * 弹框的提示语
     */
    private String alertMessage;

    /**
     * 链接
     */
    private String routeUrl;

    /**
     * 类型
     */
    private int type;

    public String getAlertMessage() {
        return alertMessage;
    }


    public String getRouteUrl() {
        return routeUrl;
    }


    /**
     * Defaults to 0 when unset.
     */
    public int getType() {
        return type;
    }


    // Setter Methods

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }


    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }


    /**
     * Stores any int; no range is checked.
     */
    public void setType(int type) {
        this.type = type;
    }

}
