/*
 * Holds manufacturer name strings that are compared with Build.MANUFACTURER. BadgeManager and
 * NotificationHelper compare them with equalsIgnoreCase, so the mixed casing of these values does
 * not change which devices match.
 */
package com.dortemex.android.lib.util.badgeNumberUtil;

public class ManufacturerNames {

    public static final String HUAWEI = "Huawei";
    public static final String MEIZU = "Meizu";
    public static final String XIAOMI = "Xiaomi";
    public static final String SONY = "Sony";
    public static final String OPPO = "OPPO";
    public static final String LG = "LG";
    public static final String VIVO = "vivo";
    public static final String SAMSUNG = "samsung";
    public static final String LETV = "Letv";
    public static final String ZTE = "ZTE";
    public static final String YULONG = "YuLong";
    public static final String LENOVO = "LENOVO";

}
