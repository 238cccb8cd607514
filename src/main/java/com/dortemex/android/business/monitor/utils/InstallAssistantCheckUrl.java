/*
 * Holds one constant: the relative path of the install check detail result page.
 */
package com.dortemex.android.business.monitor.utils;

/**
 * 检测详情页地址
 */
public class InstallAssistantCheckUrl {
    public static final String DETAIL_RESULT_PATH = "/md-iot-biz-aggregation/m/installAssistantCheck/yiXing/detailResult";

}
