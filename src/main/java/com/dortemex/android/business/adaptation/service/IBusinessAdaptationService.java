package com.dortemex.android.business.adaptation.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dortemex.android.business.adaptation.maintenance.model.exception.QplParts;
import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * Callers get the implementation through THServiceManager.get(IBusinessAdaptationService.class),
 * as TireSelectSizeActivity does.
 */
@THServiceInterfaceDeclare
public interface IBusinessAdaptationService {

    /**
     * The account id, returned as an int.
     */
    int getAccountId();

    /**
     * Returns a boolean flag for the current user.
     */
    boolean currentIsTHEmployee();

    /**
     * 获取当前用户工号
     *
     * @return the current operator
     */
    String getCurrentOperator();

    /**
     * 用户是否已完成验客认证
     *
     * @return the boolean
     */
    boolean isNormalVerifyShop();

    /**
     * 获取商店id
     *
     * @return the shop id
     */
    String getShopId();

    /**
     * 进入选车页面，优先带出车辆信息品牌
     *
     * @param activity    the activity
     * @param bundle      the bundle{@code carBrand}
     * @param requestCode the request code
     */
    void goSelectCarTypeActivity(Activity activity, Bundle bundle, int requestCode);

    /**
     * Starts a page from the given activity. The requestCode comes back to that activity's
     * onActivityResult to identify the result.
     */
    void goSelectCarViewActivity(Activity activity, Bundle bundle, int requestCode);

    /**
     * 进入自定义轮胎规格页面
     *
     * @param activity
     * @param requestCode
     */
    void goDIYTireSizeActivity(Activity activity, int requestCode);


    /**
     * 轮胎信息匹配查询界面
     *
     * @param activity    the activity
     * @param bundle      指定轮胎类型的话，传{@code tire},自定义轮胎规格传{@code width}{@code series}{@code diameter}
     * @param requestCode
     */
    void goSearchPhoneActivity(Activity activity, Bundle bundle, int requestCode);

    /**
     * Also takes a requestCode. The caller checks that code in onActivityResult before reading the
     * returned extras. TireSelectSizeActivity does this with 10012 for goDIYTireSizeActivity.
     */
    void goSelectTireSizeActivity(Activity activity, Bundle bundle, int requestCode);

    /**
     * 获取电池到货信息
     *
     * @param application
     * @param shopId
     * @param todaySuccess 今日收货回调
     * @param failure      查询失败回调
     */
    void getBatteryPurchaseToday(Application application, String shopId, IDispatchOneResultCallback<String> todaySuccess, IDispatchOneResultCallback<JSONObject> failure);

    /**
     * 获取电池管理界面
     *
     */
    void goBatteryManagerActivity(Activity activity);

    /**
     * 进入轮胎订单详情
     *
     * @param activity    the activity
     * @param recId       the rec id
     * @param innerCardNo the inner card no
     */
    void goTireOrderDetailActivity(Activity activity, String recId, String innerCardNo);

    /**
     * 跳转到欢迎顾客界面
     *
     * @param activity
     */
    void goWelcomeCustomerMainActivity(Activity activity);

    /**
     * 跳转到喷金H5活动界面
     *
     * @param activity    the activity
     * @param bundle      the bundle
     * @param requestCode the request code
     */
    void goAdaptationMetalSprayH5Activity(Activity activity, Bundle bundle, int requestCode);

    /**
     * 意向单大搜索
     *
     * @param application    application
     * @param shopId         门店id
     * @param sources
     * @param onSubmitResult onSubmitResult
     */
    void getOfferSheetList(Application application, String shopId, IDispatchOneResultCallback<String> sources, IDispatchOneResultCallback<String> onSubmitResult);

    /**
     * 根据车牌获取车俩
     *
     * @param activity         the activity
     * @param recId            the rec id
     * @param isEmployeeRepair the is employee repair
     * @param onSubmitResult   the on submit result
     */
    void getIdentityInfoByRecId(Activity activity, String recId, boolean isEmployeeRepair, IDispatchTwoResultCallback<String, String> onSubmitResult);

    /**
     * 创建意向单通用入口（默认查询价格）
     *
     * @param activity             the activity
     * @param sourceAdapterType    适配来源，轮胎非轮胎
     * @param sourceApplicationKey applicationKey
     * @param shopId               the shop id
     * @param recId                the rec id
     * @param onSubmitResult       the on submit result
     */
    void createOfferSheet(Activity activity, int sourceAdapterType, int sourceApplicationKey, String shopId, String recId, IDispatchOneResultCallback<Integer> onSubmitResult);

    /**
     * 创建意向单，自定义接口
     *
     * @param activity
     * @param sourceAdapterType    适配来源，轮胎非轮胎
     * @param sourceApplicationKey applicationKey
     * @param shopId
     * @param recId
     * @param dataFrom             数据来源
     * @param manualSubmitDemand
     * @param queryServiceAppType
     * @param recType
     * @param onSubmitResult
     */
    void createOfferSheetWithInstallType(Activity activity, int sourceAdapterType, int sourceApplicationKey, String shopId, String recId, String dataFrom, boolean manualSubmitDemand, int queryServiceAppType, String recType, IDispatchOneResultCallback<Integer> onSubmitResult);

    /**
     * 获取员工调度界面
     *
     * @return the employee dispatch activity class
     */
    Class<?> getEmployeeDispatchActivityClass();

    /**
     * 到店信息填写界面
     *
     * @param activity
     * @param recId    车牌号
     */
    void goArriveShopInfoActivity(Activity activity, String recId, boolean isEmployeeRepair, int type);


    /**
     * 返回车辆到店信息界面（车次）
     *
     * @return the arrive shop info class
     */
    Class<?> getArriveShopInfoClass();

    /**
     * 进入购物车
     *
     * @param targetActivity the target activity
     */
    void goShoppingCartListActivity(Activity targetActivity);

    /**
     * 新增扫码进店功能接口
     *
     * @param recMarkId
     * @param shopId
     * @param onSubmitResult
     */
    void bindRecId(Activity context, String recMarkId, String shopId, int sourceAdapterType, List<String> skuIds, IDispatchOneResultCallback<Boolean> onSubmitResult, String recType);

    /**
     * 报价结果页
     *
     * @param context
     * @param sourceAdapterType 0 轮胎 1非轮胎
     */
    void goQuotationDetailViewTransitActivity(Context context, int sourceAdapterType);

    /**
     * 询价购买页
     *
     * @param context
     */
    void goInquiryPurchaseMainActivity(Activity context, int sourceAdapterType);

    /**
     * 意向单记录枚举
     * @return
     */
    int getOfferSheetAdapterSourceType();
    /**
     * Returns the int source type for manual entry, the counterpart of
     * getOfferSheetAdapterSourceType.
     */
    int getOfferSheetManualEntrySourceType();

    /**
     * Overload without extra data. The other overload takes an additional fastjson payload.
     */
    void goCreateDemand(Activity activity, String carId);
    /**
     * This file imports org.json.JSONObject for the battery failure callback. The fastjson type
     * must therefore stay fully qualified here and in getQplExceptionList.
     */
    void goCreateDemand(Activity activity, String carId, com.alibaba.fastjson.JSONObject extra);


    /**
     * 喷金模块 解析精准配件
     * @param qplList
     * @return
     */
    List<QplParts> getQplExceptionList(com.alibaba.fastjson.JSONObject qplList);

    /**
     * 进入WebActivity容器
     * @param activity
     * @param url
     * @param isInjectReceiveChatMessage
     */
    void goWebActivity(Activity activity, String url, boolean isInjectReceiveChatMessage);
}
