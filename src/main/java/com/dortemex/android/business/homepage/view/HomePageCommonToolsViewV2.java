package com.dortemex.android.business.homepage.view;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 功能页（FunctionPageActivity）使用的常用工具卡片，内容与首页常用工具卡片相同
 */
public class HomePageCommonToolsViewV2 extends HomePageCommonToolsView {

    public HomePageCommonToolsViewV2(@NonNull Context context) {
        super(context);
    }
}
