/*
 * Home page click callbacks that HomePageActionHandler implements: banners, business cards, raw
 * routes, cash, the service popup, the all-functions page and single function entries.
 */
package com.dortemex.android.business.homepage.inter;

import android.view.View;

import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.model.BannerModel;

public interface HomePageActionListener {

    //banner
    void clickBanner(String flutterServiceCode, String functionURL, BannerModel serviceItem);

    void clickBusinessCard(String flutterServiceCode,String functionURL, String extInfo,int position);

    void clickRouter(String moduleInfo);

    void clickCash();

    /**
     * qplCount and commonServiceCount are the unread counts shown on the two service popup rows.
     */
    void clickService(View v, int qplCount, int commonServiceCount);

    void onClickAllFun();

    void onClickFun(AppModuleInfo item);

}
