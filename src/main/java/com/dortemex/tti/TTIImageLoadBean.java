/*
 * Mutable record of one image load under a route, matched by image url.
 */
package com.dortemex.tti;

public class TTIImageLoadBean {
    private String imageUrl;
    private String routeUrl;
    private LoadStatus loadStatus;

    public String getImageUrl() {
        return imageUrl;
    }

    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLoadStatus(LoadStatus loadStatus) {
        this.loadStatus = loadStatus;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    /**
     * ImageLoadTracker sets LOADING on creation, and only SUCCESS or FAIL count as finished.
     */
    public enum LoadStatus {LOADING, SUCCESS, FAIL }
}
