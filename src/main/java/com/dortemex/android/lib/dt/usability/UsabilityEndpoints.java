/*
 * Builds the usability report URL from ApiHost.baseUrl once, when this class is first initialized.
 */
package com.dortemex.android.lib.dt.usability;

import com.dortemex.android.lib.dt.core.network.ApiHost;

class UsabilityEndpoints {
    public static String reportUrl;

    static {
        reportUrl = ApiHost.baseUrl + "/log-report/app/usability-monitor";
    }
}
