/*
 * Int flags that pick whether the bay number is shown in normal (0) or reversed (1) order.
 */
package com.dortemex.android.business.welcome.constant;

public @interface WelcomeArriveShopBayNumberType {

    /**
     * 展示正常工位号
     */
    int BAY_NUMBER_TYPE_NORMAL = 0;

    /**
     * 展示倒排工位号
     */
    int BAY_NUMBER_TYPE_REVERSE = 1;

}
