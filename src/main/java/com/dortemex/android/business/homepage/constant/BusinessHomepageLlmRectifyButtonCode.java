/*
 * Holds the string codes that tell a custom in-app jump apart from an H5 page jump for rectify
 * buttons.
 */
package com.dortemex.android.business.homepage.constant;

public @interface BusinessHomepageLlmRectifyButtonCode {

    String BUTTON_CODE_DEFINE_OPERATE = "DEFINE_OPERATE";// 自定义跳转
    String BUTTON_CODE_URL_OPERATE = "URL_OPERATE";// H5页面跳转

}
