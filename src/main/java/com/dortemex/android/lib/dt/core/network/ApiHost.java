/*
 * Holds the request base address in a static field; initApi picks the test or production gateway,
 * and baseUrl stays null until it runs.
 */
package com.dortemex.android.lib.dt.core.network;

public class ApiHost {

    private static final String TEST_BASE_URL = "https://gateway-test.example/light-house-data-input";
    private static final String PRO_BASE_URL = "https://gateway.example/md-light-house-data-input";
    public static String baseUrl;

    public static void initApi(boolean isTest) {
        if (isTest) {
            baseUrl = TEST_BASE_URL;
        } else {
            baseUrl = PRO_BASE_URL;
        }

    }

}
