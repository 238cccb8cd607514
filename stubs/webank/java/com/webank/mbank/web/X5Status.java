// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web;

/** Whether the X5 web engine is in use, as text ("未设置" until set). */
public class X5Status {
    private static String x5 = "未设置";

    public static String getX5() {
        return x5;
    }

    public static void setX5(String value) {
        x5 = value;
    }
}
