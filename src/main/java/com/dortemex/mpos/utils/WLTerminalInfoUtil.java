package com.dortemex.mpos.utils;

import com.google.gson.Gson;

/**
 * Builds the "terminalInfo" JSON for the cashier page.
 */
public class WLTerminalInfoUtil {

    public static String createTerminalInfo(String platform, String support, String appVersion,
                                            String sdkVersion, String systemVersion) {
        return new Gson().toJson(new TerminalInfo(platform, support, appVersion, sdkVersion, systemVersion));
    }
}
