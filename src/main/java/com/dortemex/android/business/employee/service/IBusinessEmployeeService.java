/*
 * Declares the employee module's service contract under @THServiceInterfaceDeclare. Through it,
 * callers can ask about the logged-in employee and their shop and can open employee screens. The
 * methods fall into three groups: navigation calls that mostly take an Activity to start from;
 * synchronous getters for login state, shop type, identity and role IDs; and two asynchronous
 * operations, the banner list fetch and the login risk-control check, which report back through an
 * IDispatchTwoResultCallback of Boolean and String rather than a return value.
 */
package com.dortemex.android.business.employee.service;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

import java.util.List;

@THServiceInterfaceDeclare
public interface IBusinessEmployeeService {

    /**
     * 判断当前登录用户是否为员工
     */
    boolean isEmployeeLogin();

    /**
     * 跳转到轮胎订单详情
     *
     * @param shopOrderId 门店订单号
     * @param followType  跟进状态
     */
    void goTireOrderDetailActivity(String shopOrderId, int followType);

    /**
     * 跳转到商城兑礼积分页面
     *
     * @param activity    Activity
     * @param bundle      参数
     * @param requestCode requestCode
     */
    void goShopBrandIntegralGiftsActivity(Activity activity, Bundle bundle, int requestCode);

    /**
     * 跳转到h5通用页面
     */
    void goCommonH5Activity(Activity activity, String url, boolean showTitle, String title);

    /**
     * 跳转到员工积分兑换web页面
     */
    void goEmployeeExchangeGiftsWebActivity(Activity activity, Bundle bundle);

    /**
     * 跳转到登录页面
     */
    void goLoginActivity(Activity activity);


    /**
     * 通过路由或h5链接跳转
     *
     * @param redirect 跳转信息
     */
    void goActivityByRouterAndH5Url(Activity activity, @NonNull String redirect);


    /**
     * 获取门店名称
     */
    String getShopName();

    /**
     * 获取门店编号
     */
    String getShopId();


    /**
     * 获取登录名
     */
    String getLoginName();


    /**
     * 获取员工技师id
     */
    int getTechId();

    /**
     * 获取员工Employee id
     */
    int getEmployeeId();

    /**
     * 获取技师姓名
     */
    String getUserName();

    /**
     * 获取手机号
     */
    String getMobile();

    /**
     * 获得技师身份证号码
     */
    String getTechIdNumber();

    /**
     * 判断是不是工厂
     */
    boolean shopIsFactory();

    /**
     * 判断如果是普通门店，不是工厂和仓店
     */
    boolean shopIsNormalVerify();


    /**
     * 获取员工角色列表
     */
    List<String> getRoleIds();


    /**
     * 获取首页轮播图列表
     */
    void getHomeBannerList(int h5Type, String hint, int pageSize, IDispatchTwoResultCallback<Boolean, String> twoResultCallback);

    /**
     * 登录风控校验
     */
    void loginRiskControlVerifyApply(Activity activity, String phone, String sessionId, IDispatchTwoResultCallback<Boolean, String> dispatchTwoResultCallback);

}
