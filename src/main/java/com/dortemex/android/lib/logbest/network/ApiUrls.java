/*
 * Builds the log service endpoint URLs into static fields. debug picks the test or production
 * base, and the three endpoint paths are appended to it. The fields stay null until initApi runs.
 */
package com.dortemex.android.lib.logbest.network;

public class ApiUrls {

    public static String baseUrl;
    public static String userCommandListUrl;
    public static String logUrl;

    public static String configUrl;

    public static void initApi(boolean debug, String bg) {
        if (debug) {
            baseUrl = "https://gateway.test.example/md-md-terminal-log";
        } else {
            baseUrl = "https://gateway.example/md-md-terminal-log";
        }
        userCommandListUrl = baseUrl + "/wukong/app/user-command-list";
        logUrl = baseUrl + "/wukong/log.json";
        // bg is appended as the appId query value exactly as given, with no URL encoding.
        configUrl = baseUrl + "/wukong/app/config?appId=" + bg;
    }

}
