/*
 * Builds the report endpoint from ApiHost.baseUrl when the class initialises.
 */
package com.dortemex.android.lib.dt.networkperformance;

import com.dortemex.android.lib.dt.core.network.ApiHost;

class NetworkReportUrl {
     public static String reportUrl =ApiHost.baseUrl+"/log-report/api/monitor";
}
