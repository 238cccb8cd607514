/*
 * Declares the second-hand-car module's service contract, marked with THServiceInterfaceDeclare:
 * opening its report, web check, car selection and login screens, calling into the check web page,
 * setting shop id and secret, logging out and clearing state. Logout reports back through a
 * callback with a Boolean and a String result; getSystemNavigateListStr returns the navigation
 * list as a String.
 */
package com.dortemex.android.business.secondcar.service;

import android.app.Activity;
import android.os.Bundle;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

@THServiceInterfaceDeclare
public interface IBusinessSecondCarService {

    /**
     * 获取系统导航列表
     */
    String getSystemNavigateListStr();

    /**
     * 查看二手车检测报告详情
     */
    void goSecondCarReportDetail();

    /**
     * 跳转到二手车检测网页
     */
    void goSecondCheckWebActivity(String json);


    /**
     * 调用二手车检测网页的js方法
     */
    void secondCheckWebGoJsFunc();
    /**
     * 跳转到选车配置界面
     */
    void goSelectCarConfigActivity(Activity activity, Bundle bundle, int requestCode);

    /**
     * 跳转到选车车型界面
     */
    void goSelectCarView(Activity activity, Bundle bundle, int requestCode);

    /**
     * 跳转到登录界面
     */
    void goLoginActivity(Activity activity);

    /**
     * 设置ShopId
     */
    void setShopId(String shopId);

    /**
     * 设置ShopSecret
     */
    void setShopSecret(String shopSecret);

    /**
     * 登出
     */
    void logout(Activity activity, IDispatchTwoResultCallback<Boolean,String> callback);

    /**
     * 清空
     */
    void clearAll(boolean clear);

}
