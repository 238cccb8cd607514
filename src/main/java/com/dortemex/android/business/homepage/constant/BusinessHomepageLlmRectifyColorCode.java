/*
 * Holds the four string codes, blue, white, green and red, that name rectify button colours.
 */
package com.dortemex.android.business.homepage.constant;

public @interface BusinessHomepageLlmRectifyColorCode {

    String COLOR_CODE_BLUE = "blue";// 蓝色按钮
    String COLOR_CODE_WHITE = "white";// 白色按钮
    String COLOR_CODE_GREEN = "green";// 绿色按钮
    String COLOR_CODE_RED = "red";// 红色按钮

}
