/*
 * Holds one record of request parameters that did not match: the route, the request path and a
 * text describing the mismatch. It is a mutable serializable holder with no checks, filled either
 * through the three-argument constructor or field by field.
 */
package com.dortemex.prefetch;

import java.io.Serializable;

public class MisMatchParamBean implements Serializable {
    /**
     * 路由
     */
    private String routeUrl;

    /**
     * 请求路径
     */
    private String requestUrl;

    /**
     * 不匹配参数信息
     */
    private String misMatchParamContent;

    public String getMisMatchParamContent() {
        return misMatchParamContent;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setMisMatchParamContent(String misMatchParamContent) {
        this.misMatchParamContent = misMatchParamContent;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public MisMatchParamBean() {
    }

    public MisMatchParamBean(String routeUrl, String requestUrl, String misMatchParamContent) {
        this.routeUrl = routeUrl;
        this.requestUrl = requestUrl;
        this.misMatchParamContent = misMatchParamContent;
    }
}
