/*
 * Serializable bean of four strings: a check id, the id and display name of the next structure,
 * and a route URL. All four pass through plain getters and setters with no checks or defaults.
 */
package cn.dortemex.merchant.model;

import java.io.Serializable;

public class OnlineCheckFastCheckModel implements Serializable {
    private String checkId;
    private String nextStructDisplayName;
    private String nextStructId;
    private String routeUrl;

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getNextStructDisplayName() {
        return nextStructDisplayName;
    }

    public void setNextStructDisplayName(String nextStructDisplayName) {
        this.nextStructDisplayName = nextStructDisplayName;
    }

    public String getNextStructId() {
        return nextStructId;
    }

    public void setNextStructId(String nextStructId) {
        this.nextStructId = nextStructId;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }
}
