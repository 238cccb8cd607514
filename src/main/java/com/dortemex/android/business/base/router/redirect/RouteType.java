/*
 * Maps a route string to one of four kinds using ordered prefix and substring tests, where the
 * first match wins, and exposes each kind's lowercase label through getValue and toString.
 */
package com.dortemex.android.business.base.router.redirect;

public enum RouteType {
    NATIVE("native"),
    H5("h5"),
    EW("ew"),
    UNKNOWN("unknown");

    private final String value;

    RouteType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static RouteType detect(String url) {
        if (url == null || url.isEmpty()) {
            return UNKNOWN;
        }
        if (url.startsWith("http://")
                || url.startsWith("https://")
                || url.contains("/common/h5")
                || url.contains("/h5/commonOrigin")
                || url.contains("/h5/common")) {
            return H5;
        }
        if (url.contains("enhancedWebView") || url.contains("/web/ew")) {
            return EW;
        }
        if (url.startsWith("tuhushop://")
                || url.startsWith("/")) {
            return NATIVE;
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        return value;
    }
}
