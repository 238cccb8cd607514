/*
 * Gives the int values that tell whether a work bay number counts normal orders (0) or reverse
 * orders already in service without dispatch (1).
 */
package com.dortemex.android.business.homepage.constant;

/**
 * <p>描述：首页-我的业务-工位数字显示类型</p>
 */
public @interface BusinessHomepageMyWorkBayNumberType {
    int BAY_NUMBER_TYPE_NORMAL = 0; // 正单，未进店服务
    int BAY_NUMBER_TYPE_REVERSE = 1; // 逆单，未派工已进店服务
}
