/*
 * String keys for navigation choices: copy the address, open one of three map apps, or cancel.
 * Fields of an annotation type are implicitly public static final.
 */
package com.dortemex.android.business.welcome.constant;

public @interface NavigateMapType {

    /**
     * 复制地址
     */
    String MAP_TYPE_COPY_ADDRESS = "copy";

    /**
     * 百度地图
     */
    String MAP_TYPE_BAI_DU = "baidu";

    /**
     * 腾讯地图
     */
    String MAP_TYPE_TENCENT = "tencent";

    /**
     * 高德地图
     */
    String MAP_TYPE_GAO_DE = "gaode";

    /**
     * 取消
     */
    String MAP_TYPE_CANCEL = "cancel";
}
