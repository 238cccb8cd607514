/*
 * Int codes telling which arrival-list screen to refresh: the home secondary filter or the home
 * tab.
 */
package com.dortemex.android.business.welcome.constant;

public @interface WelcomeRefreshArriveShopListCode {
    //首页二级筛选 到店列表
    int CODE_ARRIVE_SHOP_LIST_V2 = 2123;
    //首页Tab 到店列表
    int CODE_ARRIVE_SHOP_LIST_V4 = 2124;
}
