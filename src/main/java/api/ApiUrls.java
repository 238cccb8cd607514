package api;

import com.dortemex.android.lib.dt.core.network.ApiHost;

/**
 * Report endpoints of the monitoring gateway. They are built from ApiHost.baseUrl when this
 * class first loads, so ApiHost.initApi must run before.
 */
public class ApiUrls {

    public static final String APP_START_URL = ApiHost.baseUrl + "/log-report/app/start";
    public static final String REPORT_URL = ApiHost.baseUrl + "/log-report/app/crash";
    public static final String UPLOAD_URL = ApiHost.baseUrl + "/log-report/app/crash-file";

    public static final String TA_TRACK_UPLOAD_URL = ApiHost.baseUrl + "/ta/track/upload";
    public static final String TA_TRACK_CONFIG_URL = ApiHost.baseUrl + "/ta/track/config";

    private ApiUrls() {
    }
}
