package com.dortemex.android.business.welcome.welservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;
import com.dortemex.android.lib.util.transfer.ActionCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.dispatch.order.IDispatchCallBack;

/**
 * 服务给其他Module提供相关功能
 */
@THServiceInterfaceDeclare
public interface IBusinessWelcomeService {
    /**
     * 获取车牌识别页面跳转Activity
     */
    Class getCarPlateRecognitionActivity();

    /**
     * 获取里程识别页面跳转Activity
     */
    Class getMileageRecognitionActivity();

    /**
     * 获取开始扫描页面跳转Activity
     */
    Class getBeginScanActivity();

    /**
     * 获取选择车型页面跳转Activity
     */
    Class getSelectCarTypeActivity();

    /**
     * 获取选择车型页面跳转View
     */
    Class getSelectCarView();

    /**
     * 页面内非技师角色进入派工界面 （从车间看板进入）
     */
    void showCarWashCommonDialog(Activity activity, String orderId, IDispatchOneResultCallback<String> iDispatchOneResultCallback);

    /**
     * 页面内技师角色双擎 接口2.0（从车间看板进入）
     */
    void doGoCarWashNextStep(Activity activity, String orderId, String shopId, String techAcc, int type,
                             IDispatchTwoResultCallback<Boolean, String> iDispatchOneResultCallback,
                             IDispatchOneResultCallback<String> dispatchCallback);

    /**
     * 洗美
     */
    void doNextStep(Activity activity, String data);

    /**
     *  派工列表
     */
    void dispatchToOrder(Activity activity, String orderId, String from, IDispatchOneResultCallback<Boolean> iDispatchCallback);

    /**
     * 用户姓名
     */
    String getUserName();

    /**
     * 获取门店名称
     */
    String getShopName();

    /**
     * 获取门店ID
     */
    String getShopId();

    /**
     * 获取当前操作人
     */
    String getCurrentOperator();

    /**
     * 获取门店是否大于一定验证额
     */
    boolean shopIsNormalVerify();

    /**
     * 获取 路由和 h5地址
     */
    void goActivityByRouterAndH5Url(Activity activity, String data);

    /**
     * 获取当前技师信息
     */
    int getTechId();

    /**
     *  跳转收银
     */
    void goCashier(Activity activity, boolean isDirectReturn, Bundle bundle, String from);


    /**
     * 跳转普通 WebViewActivity
     * @param activity
     * @param isShowNavigationBg webView title样式背景色 true 显示红色，fasle 显示白色
     */
    void goWebActivity(Activity activity, String url, String shareInfoJson, boolean isShowNavigationBg);

    /**
     * 跳转添加预约（输入手机号）页面
     * @param requestCode -1 opens the page without waiting for a result
     */
    default void goReserveAddInputPhoneActivity(Activity activity, int requestCode) {
        RouterHelper.goActivityByRouterWithBundle(activity, "/reserve/search", new Bundle(), requestCode);
    }

    /**
     * 单种油美容 对质检 点击跳转
     * @param activity
     * @param extra
     */
    void goQualityCheckMainActivity(Activity activity, String extra);

    /**
     * 多种油美容 对质检 点击跳转
     * @param activity
     * @param extra
     */
    void goVINBeginScanActivity(Activity activity, Bundle extra, int requestCode);

    /**
     * 多种油美容 对质检 点击跳转
     * @param activity
     * @param extra
     */
    void goVINSearchResultActivity(Activity activity, Bundle extra, int requestCode);

    /**
     * No request code is taken here, so the caller cannot tie a result from the opened page to
     * this call.
     */
    void goNewCarMaintenance(Activity activity, Bundle bundle);

    /**
     * 快速下单
     */
    void goServiceOrderActivity(Activity activity, Bundle bundle);

    /**
     * 轮胎定制下单 点击跳转
     * @param activity
     * @param extra
     */
    void goTireOrderDetailActivityV2(Activity activity, Bundle extra);

    /**
     * 轮胎入口 点击跳转
     * @param activity
     * @param extra
     */
    void goFullCarPartsAdaptationActivity(Activity activity, Bundle extra);

    /**
     * 轮胎入口 点击跳转
     * @param activity
     * @param extra
     */
    void goOrderConfirmActivity(Activity activity, Bundle extra, int requestCode, int cartType);

    /**
     * 小保养入口 点击跳转
     * @param activity
     * @param extra
     */
    void goOilChangeMainView(Activity activity, Bundle extra);

    /**
     * 小保养专家 点击跳转
     * @param activity
     * @param extra
     */
    void goSelectCarView(Activity activity, Bundle extra, int requestCode);

    /**
     * 轮胎sku 单品列表
     * @param activity
     * @param extra
     */
    void goTireListActivity(Activity activity, Bundle extra);

    /**
     * 服务码
     * @param activity
     * @param extra
     */
    void goServiceCodeActivity(Activity activity, Bundle extra);

    /**
     * 采购询价
     * ** @param activity 上下文
     * @param requestCode 请求ID
     */
    void goInquiryPurchaseMainActivity(Activity activity, int requestCode);

    /**
     * 外部采购
     */
    void goExternalMiningMainActivity(Activity activity, Bundle extra);

    /**
     * 前置检测主页
     * ** @param activity 上下文
     * @param extra Bundle
     */
    void goPreCheckMainActivity(Activity activity, Bundle extra);

    /**
     * 车辆信息页面
     * ** @param activity 上下文
     * @param extra Bundle
     */
    void goSelectCarTypeActivity(Activity activity, Bundle extra, int requestCode);

    /**
     * 轮胎订单 调度
     * @param activity activity
     * @param bundle bundle
     */
    void goTireOrderInstallBatchActivity(Activity activity, Bundle bundle);

    /**
     * 获取调度页面ActivityClass
     * @return Class<?>
     */
    Class<?> getEmployeeDispatchActivityClass();

    /**
     * 轮胎订单 调度 返回结果
     * @param activity activity
     * @param extra extra
     * @param requestCode requestCode
     */
    void goTireOrderEmployeeDispatchActivity(Activity activity, Bundle extra, int requestCode);

    /**
     *  服务人员打开免费报价列表
     */
    void goQuoteListSelectCar(Activity activity, Bundle extra, int requestCode);

    /**
     * 打开唯一客服页面
     */
    void openOnlyCustomerService(Activity activity);

    /**
     * 获取服务详情页
     * @param activity
     * @param data
     */
    void goServiceDetailActivity(Activity activity, String data);

    /***
     * 车队禁用精准劝导、适配刷漆、适配电镀
     */
    void queryScreenMessageTask(Activity activity);

    /**
     * 去创建需求
     */
    void goCreateDemand(Activity activity, String data);

    /**
     * 返回 精准劝导页面
     */
    Class<?> getPreCheckMainClass();

    /**
     * 车身精喷查询页
     */
    void goAdaptionQueryActivity(Activity activity, Bundle extra);

    /**
     * 车身精喷（改装刷漆，电镀） 点击详情跳转 h5界面
     * @param activity
     * @param bundle
     * @param requestCode
     */
    void goConstructionOrderH5Activity(Activity activity, Bundle bundle, int requestCode);

    /**
     * The first parameter is named mContext but must be an Activity. isOpenPage is passed through
     * as given.
     */
    void goFactoryOrderH5Activity(Activity mContext, String url, boolean isOpenPage);

    /**
     * The caller chooses requestCode and must match the same value when handling the result.
     */
    void goAdaptationMetalSprayH5Activity(Activity activity, Bundle bundle, int requestCode);


    /**
    * 中保财险去投保
    */

    void goPICCInsuranceActivity(Activity context, String carPlate, String mobile);
    /**
     * The two overloads differ only in how many String arguments follow the Activity (2 or 4). All
     * are String, so passing them in the wrong order still compiles. For example, swapping mobile
     * and carPlate is not caught. The comment above describes both overloads.
     */
    void goPICCInsuranceActivity(Activity context, String userName, String vinPlate, String carType, String mobile);

    /**
     * 去技术支持
     *
     * @param from
     * **/
    void goH5TechnicalSupport(Activity activity, String from, String title, boolean isShowTitle, boolean isShowNavigationBg);

    /**
     * 打开 服务顾问 调度展示渠道 dialog  ，选择保养分发 渠道( 洗美 or 服务 ）
     */
    void goShowOrderChannelDialog(Context mContext, String shopId, IDispatchCallBack callBack);

    /**
     *  技师确认收车 派工界面
     * @param activity
     * @param bundle
     */
    void goTakeSendCarConfirmActivity(Activity activity, Bundle bundle);

    /**
     * Takes a requestCode, so the caller is expected to handle a returned result with the same
     * code.
     */
    void goSelectTireSizeActivity(Activity activity, Bundle bundle, int requestCode);

    /**
     * Same shape as goSelectTireSizeActivity but with no requestCode, so no result is tied to this
     * call.
     */
    void goFitCarListActivity(Activity activity, Bundle bundle);

    /**
     * 服务顾问->进店->接车->选择服务跳转到派工界面
     * @param from
     */
    void goDispatchEmployeeDialog(Activity activity, Fragment fragment, JSONObject from, int requestCode, IDispatchOneResultCallback<JSONObject> callback);
    /**
     * The caller owns requestCode and must use it again when reading the result.
     */
    void goArriveShopBYAdviseActivity(Activity activity, Bundle bundle,int requestCode);

    /**
     * 跳转服务-》车间外检
     * @param activity
     * @param bundle
     */
    void goCheckVerification(Activity activity, String bundle, String carId, ActionCallback successCallback, ActionCallback failCallback);
    /**
     * 跳转弹窗让用户手动选择派工员工
     * @param activity
     */
    void goServiceOnSiteDispatchEmployeeDialog(Activity activity, Fragment fragment, String workOrderId, String type, boolean isServiceWorker, int requestCode, IDispatchOneResultCallback<String> callback);
}
