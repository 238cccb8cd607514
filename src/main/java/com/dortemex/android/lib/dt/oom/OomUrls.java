/*
 * Endpoints fixed from ApiHost.baseUrl at class load; OomReporter posts memory reports to
 * memoryFileUrl.
 */
package com.dortemex.android.lib.dt.oom;

import com.dortemex.android.lib.dt.core.network.ApiHost;

public class OomUrls {
    public static String configUrl = ApiHost.baseUrl + "/log-report/app/config/info";
    public static String memoryFileUrl = ApiHost.baseUrl + "/log-report/app/occur-memory-file";

}
