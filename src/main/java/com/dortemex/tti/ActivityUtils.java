package com.dortemex.tti;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Builds the TTI report of one page from the measured values, one argument for each field of the report.
 */
public class ActivityUtils {

    public static TtiReportBean buildTTIReportBean(String pageUrl, long loadTime, long duration, boolean valid,
                                                   String detailInfo, String moduleType, String reason,
                                                   JSONObject extra) {
        TtiReportBean bean = new TtiReportBean();
        bean.setPageUrl(pageUrl);
        bean.setLoadTime(loadTime);
        bean.setDuration(duration);
        bean.setValid(valid);
        bean.setDetailInfo(detailInfo);
        bean.setModuleType(moduleType);
        bean.setReason(reason);
        bean.setExtra(extra);
        return bean;
    }

    /**
     * 页面是否已结束或已销毁
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
