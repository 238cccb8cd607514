/*
 * Holds one app-wide BusinessApplicationConfig in a static field and reports which business type
 * is active. init ignores null, so a later init(null) keeps the earlier config. Before any
 * non-null init, every check returns false. Each check compares the stored type with one
 * BusinessApplicationType constant, so at most one of them is true.
 */
package com.dortemex.android.business.base.initconfig;

/**
 * 业务代码的全局管理类
 */
public class BusinessApplicationManager {

    public static BusinessApplicationConfig config = null;

    public static void init(BusinessApplicationConfig config) {
        if (config == null) {
            return;
        }
        BusinessApplicationManager.config = config;
    }

    public static boolean isLanHu() {
        return config != null && config.getBusinessApplicationType() == BusinessApplicationType.LAN_HU;
    }

    public static boolean isYiXing() {
        return config != null && config.getBusinessApplicationType() == BusinessApplicationType.YI_XING;
    }

    public static boolean isZhuQueYUN() {
        return config != null && config.getBusinessApplicationType() == BusinessApplicationType.ZHU_QUE_YUN;
    }
}
