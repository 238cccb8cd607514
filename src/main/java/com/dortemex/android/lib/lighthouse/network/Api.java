package com.dortemex.android.lib.lighthouse.network;

/**
 * Addresses of the crash and start-up report service. They are empty until initApi picks the
 * production or the test environment.
 */
public class Api {

    private static final String TEST_BASE_URL = "https://gateway-test.example/light-house-data-input";
    private static final String PRO_BASE_URL = "https://gateway.example/md-light-house-data-input";

    public static String API_APP_START = "";
    public static String API_EXCEPTION = "";
    public static String API_EXCEPTION_FILE = "";

    /**
     * isWork selects production; each call replaces the addresses.
     */
    public static void initApi(boolean isWork) {
        String baseUrl = isWork ? PRO_BASE_URL : TEST_BASE_URL;
        API_APP_START = baseUrl + "/log-report/app/start";
        API_EXCEPTION = baseUrl + "/log-report/app/exception";
        API_EXCEPTION_FILE = baseUrl + "/log-report/app/exception-file";
    }
}
