/*
 * Keeps one process-wide application config in a static field. It reports which application type
 * is active by comparing the stored type with the BusinessApplicationType constants.
 */
package com.dortemex.android.business.shop.initconfig;

public class BusinessApplicationManager {

    public static BusinessApplicationConfig config;//应用配置

    /**
     * 业务初始化， 对应用类型进行初始化
     */
    public static void init(BusinessApplicationConfig businessConfig) {
        // A null argument is ignored, so any config set earlier stays in place.
        if (businessConfig == null) {
            return;
        }
        config = businessConfig;
    }

    //是否为蓝虎
    public static boolean isLanHu() {
        // Before init runs with a non-null config, this check and the two below it all return
        // false.
        return config != null && config.getBusinessApplicationType() == BusinessApplicationType.LAN_HU;
    }

    //是否为壹行
    public static boolean isYiXing() {
        return config != null && config.getBusinessApplicationType() == BusinessApplicationType.YI_XING;
    }

    //是否为主雀云
    public static boolean isZhuQueYUN() {
        return config != null && config.getBusinessApplicationType() == BusinessApplicationType.ZHU_QUE_YUN;
    }
}
