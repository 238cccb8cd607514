/*
 * Endpoint fixed from ApiHost.baseUrl at class load, for TraceManager's FPS and slow-method
 * reports.
 */
package com.dortemex.android.lib.dt.trace;

import com.dortemex.android.lib.dt.core.network.ApiHost;

public class TraceUrls {


    public static String fpsSlowFunctionUrl = ApiHost.baseUrl + "/log-report/app/occur-fps-slow-function";


}
