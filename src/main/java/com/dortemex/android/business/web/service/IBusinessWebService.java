package com.dortemex.android.business.web.service;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.dispatch.pay.IPayCallback;

import java.util.ArrayList;

import bridge.BridgeCallback;

/**
 * Every method here is abstract. Behaviour, threading and null handling all come from the
 * implementing class.
 */
@THServiceInterfaceDeclare
public interface IBusinessWebService {

    /**
     * A separate method from isEmployeeLogin. Nothing in this interface says the two return the
     * same value.
     */
    boolean currentIsTHEmployee();

    /**
     * 显示图片
     *
     * @param target
     * @param url
     */
    void displayImage(ImageView target, String url);

    /**
     * 获取one key change host 开关
     *
     * @return
     */
    boolean getAppCanChangeHost();

    /**
     * 获取手机号
     *
     * @return
     */
    String getMobile();

    /**
     * 跳转收银台
     *
     * @param mActivity
     * @param orderId
     * @param userInfo
     */
    void goCashier(Activity mActivity, String orderId, BridgeCallback userInfo);

    /**
     * 跳转收银台
     *
     * @param mActivity
     * @param bundle
     * @param destpath       跳转目标地址
     * @param payCallback
     */
    void goPay(Activity mActivity, Bundle bundle, String destpath, IPayCallback payCallback);


    /**
     * 获取登录名
     *
     * @return
     */
    String getLoginName();

    /**
     * 获取用户名称
     *
     * @return
     */
    String getUserName();

    /**
     * 扫一扫
     *
     * @param mActivity
     * @param requestCode
     * @param callBack
     * @param sourcePage  来源页面
     * @param actionName  点击事件  scan：扫一扫 inputNumber手动输入
     */
    void openScanner(Activity mActivity, int requestCode, String callBack, String sourcePage, String actionName);

    /**
     * 扫一扫
     *
     * @param mActivity
     * @param requestCode
     * @param isSync
     * @param callBack
     * @param sourcePage  来源页面
     * @param actionName  点击事件
     */
    void openScanner(Activity mActivity, int requestCode, boolean isSync, String callBack, String sourcePage, String actionName);

    /**
     * 扫一扫
     *
     * @param mActivity        Activity
     * @param bundle           参数
     * @param requestCode      requestCode
     *                         bundle key
     *                         SCAN_SKIP_CODE 扫码跳转
     *                         SCAN_SYNC  是否同步
     *                         SCAN_MODE 扫码模式
     *                         SCAN_TYPE_CAR_NUMBER 扫一扫 请传 NORMAL_CAR_NUMBER
     *                         <p>
     *                         SCAN_CALLBACK 回调
     *                         SCAN_TARGET_URL 跳转地址
     *                         SCAN_TYPE_TARGET_URL 跳转方式。1:new TYPE_VIN，2:update TYPE_VIN，3:new TYPE_VIN_PLATE_NUMBER，4 update TYPE_VIN_PLATE_NUMBER;
     *                         SCAN_TEXT 标题文字,默认:""
     */
    void openScanner(Activity mActivity, Bundle bundle, int requestCode);

    /**
     * 获取门店纬度
     *
     * @return
     */
    String getShopObtainLatitude();

    /**
     * 获取门店经度
     *
     * @return
     */
    String getShopObtainLongitude();


    /**
     * 跳转车辆登记
     *
     * @param mActivity
     * @param bundle
     */
    void goNewCarMaintenance(Activity mActivity, Bundle bundle);

    /**
     * 跳转到施工签名
     *
     * @param mActivity
     * @param bundle
     * @param requestCodeSign
     */
    void goConstructionSignActivity(Activity mActivity, Bundle bundle, int requestCodeSign);

    /**
     * 跳转客户确认的orderId 一定要传入
     *
     * @param mActivity
     * @param bundle
     * @param requestCodeForm
     */
    void goCarCheckCustomerConfirmActivity(Activity mActivity, Bundle bundle, int requestCodeForm);

    /**
     * 查询车牌号车辆信息
     *
     * @param mActivity
     */
    void getCarWithVINCodeScan(Activity mActivity);

    /**
     * 判断当前登录人是否是员工
     *
     * @return
     */
    boolean isEmployeeLogin();

    /**
     * Returns a class object, not an instance, so the caller decides how to start it.
     */
    Class<?> getZhuQueScannerCarPlateClass();

    /**
     * A string path alongside the class above. The interface does not tie the two together.
     */
    String getZhuQueScannerCarPlateRouterPath();

    boolean isNormalVerifyShop();

    /**
     * 进入到神行探宝的扫码
     */
    void clickCash(Activity activity);

    /**
     * 获取当前登录人描述
     */
    String getCurrentOperator();

    /**
     * 电子签名接口
     */
    void goArriveRecordActivity(Activity activity, int requestCodeSign);

    /**
     * 跳转到客户确认（汇总异常）
     */
    void goCarCheckCustomerAggConfirmActivity(Activity context, Bundle bundle, int requestCode);


    /**
     * 获取门店Id
     */
    String getShopId();

    /**
     * 获取门店类型
     */
    int getShopOrgType();

    /**
     * code 查询订单审核驳回原因表
     */
    String getOnlineCheckCode();

    /**
     * code 查询首次订单审核驳回原因表
     */
    String getOnlineCheckV2Code();

    /**
     * code 查询预检单填写字段数
     */
    String getPreCheckCode();

    /**
     * 获得门店名称接口
     */
    String getShopName();

    /**
     * 获得门店地址接口
     */
    String getShopAddress();

    /**
     * 跳转订单审核驳回原因列表页
     */
    Class<?> getOnlineCheckListClass();

    /**
     * 跳转巡检界面
     */
    Class<?> getOnlineCheckRoutineCheckActivityClass();

    /**
     * 判断是否是门店负责人
     */
    boolean isShopOwner();

    /**
     * Declared with ArrayList rather than List, so callers must pass that concrete type.
     */
    void doQplPay(Activity activity, ArrayList<String> vins);

    /**
     * 未通过的异常图片跳转电子签名界面key为tip(content),如果不为空，显示红色的字(int) 0 不是店长确定，整改扭转，审核订单审核不通过跳转  1 预检 不需要人签名 2、整改扭转，确认完成跳转  3、审核扭转二审确认完成
     */
    void goOnlineCheckAbnormalPicPreviewActivity(Activity activity, Bundle bundle, int requestCode);

    /**
     * Twelve parameters, ten of them Strings in a row. The compiler cannot catch swapped
     * arguments, so match the order exactly.
     */
    void sendCard(Activity activity,
                  String cardId,
                  String vin,
                  String marketingInstanceId,
                  String customerId,
                  String returnVisitType,
                  String logContent,
                  String plateNumber,
                  String sendType,
                  String roleType,
                  boolean isIntervene,
                  boolean isNeedSaveShopLog);

    /**
     * 显示弹框
     *
     * @param activity
     * @param title    弹框标题
     * @param content  弹框文本
     */
    void showSelectCheckItemDialog(Activity activity, String title, String content, IDispatchTwoResultCallback<Boolean, Boolean> callback);

    void logout(Activity activity);

    /**
     * Returns an Activity. Keeping it in a long-lived field would keep that Activity from being
     * garbage collected.
     */
    Activity getMainActivity();

    /**
     * 获得商圈tenantRegionId (不过滤转调人员)
     */
    String getTenantRegionId();

    /**
     * 查询营销单总数(不过滤转调人员)
     */
    void getShopPromotionCount(int queryType, String marketingType, String targetUrl, Activity activity, boolean loading, boolean showError, IDispatchTwoResultCallback<Boolean, String> callback);

    /**
     * 跳转到待结算汇总页面
     *
     * @param activity
     */
    void goQuotationPurchaseListActivity(Activity activity, Bundle bundle);

    /**
     * A separate method from getShopOrgType, and both return int. Nothing here says they agree.
     */
    int getShopTypeValue();

    /**
     * 未读消息接口
     */
    void getAccounts(Activity activity, boolean loading, boolean showError, IDispatchTwoResultCallback<Boolean, String> callback);

    /**
     * Same signature as getQplToken. The result arrives through the callback, not as a return
     * value.
     */
    void getQplToken(Activity activity, IDispatchOneResultCallback<String> callback);

    /**
     * The interface alone does not say how this differs from getQplToken.
     */
    void getQplTokenV2(Activity activity, IDispatchOneResultCallback<String> callback);

    /**
     * 首次订单 编辑车辆信息的开关
     */
    int getFirstCheckConfirmNum();

    /**
     * An int has no null, so an id that is absent must be some int value chosen by the
     * implementation. The same holds for getEmployeeId and getAccountId.
     */
    int getTechId();

    int getEmployeeId();

    /**
     * Returns nothing and takes no callback, so the caller gets no signal that the page was
     * closed.
     */
    void preCheckHelperCloseMainPage();

    /**
     * A separate method from isEmployeeLogin and currentIsTHEmployee.
     */
    boolean getIsLogin();

    int getAccountId();

    /**
     * 已读接口
     * @param tableIds : 公告和车辆ID (通过模块类型+","+车vin)
     *                 可同时传多个用 | 隔开
     * @param noticeType
     * @param activity
     * @param showWindowDialog : 是否显示弹窗
     * @param isMarket : 是否外展市场
     * @param callback
     */
    void makeSureReadNotice(String tableIds, int noticeType, Activity activity, boolean showWindowDialog, boolean isMarket, IDispatchTwoResultCallback<Boolean, String> callback);

    /**
     * 调用奇配龙token接口
     */
    void getQiPeiLongToken(Activity activity, boolean loading, boolean showError, IDispatchOneResultCallback<String> callback);

    /**
     * 获取奇配透传reportUrl
     * @param activity
     * @param mainOrderNumber：工单id
     * @param extraInfo
     */
    void carCheckHelperSendReportToCustomer(Activity activity, String mainOrderNumber, String extraInfo);

    /**
     * 透传reportUrl带callback
     * @param activity
     * @param mainOrderNumber
     * @param reportUrl
     * @param extraInfo
     * @param callback
     */
    void carCheckHelperSendReportToCustomer(Activity activity, String mainOrderNumber, String reportUrl, String extraInfo, IDispatchTwoResultCallback<Boolean, String> callback);
}
