package com.dortemex.android.thbase.lanhu;

import android.os.Build;

/**
 * Environment and device settings under the name the older screens use. Hosts, version, channel,
 * device id and debug flag come from {@link com.dortemex.android.business.base.AppConfig}.
 */
public class DebugConfig extends com.dortemex.android.business.base.AppConfig {

    /**
     * 手机型号
     */
    public static String phoneName = Build.MODEL;
    /**
     * 本机 IP，未取到时为空
     */
    public static String ipAddress = "";
    /**
     * 汽配龙页面的客服入口
     */
    public static boolean showCustomerService = true;

    protected DebugConfig() {
    }
}
