/*
 * Static helpers for the order module. They trim amount strings, pick the business gateway host
 * for the current API environment and read a type code out of a JSON string. They map order,
 * return and service-order status strings to small integer ids, open an order detail page, and
 * tell a Flutter page to refresh its order detail. The status string constants below are what the
 * switch statements in the obtain* methods match against, and each of those methods returns 0 for
 * empty or unmatched input.
 */
package com.dortemex.android.business.order.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import kotlin.jvm.functions.Function1;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.env.ApiEnvironmentManager;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.order.constant.OrderConstants;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.flutter.thf_common_plugin.ThfCommonPlugin;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

public class OrderStatusUtils {


    /**
     * 去掉末尾的小数点及其后的0，并从高位去掉多余的0，例010变成10
     *
     * @param input 输入的string
     * @return 去完0的string
     */
    public static String formatAmount(String input) {
        // Input flagged by ObjectUtil.checkNull yields an empty string, not null.
        if (ObjectUtil.checkNull(input)) {
            return "";
        }
        // The first pattern drops a dot followed only by zeros at the end ("12.00" becomes "12",
        // while "12.50" is left as is); the second strips leading zeros, but its lookahead keeps
        // the final character, so "000" becomes "0" and "010" becomes "10".
        String result = input.replaceAll("\\.0*$", "").replaceAll("^0+(?!$)", "");
        // Stripping leading zeros can expose a leading dot, as "0.5" becomes ".5", so a single 0
        // is put back to give "0.5"; "00.5" ends the same way.
        return result.startsWith(".") ? "0" + result : result;
    }

    /**
     * 获取业务系统的地址
     */
    public static String getYeWuGateWayHost() {
        // Any environment not listed falls to the host the settings give (UrlConfig).
        switch (ApiEnvironmentManager.getInstance().getInitApiEnvironment()) {
            // Each listed environment gets a fixed gateway host; the environment is read from the
            // ApiEnvironmentManager singleton on every call.
            case Environment_WORK:
                return "https://gateway.work.example";
            case Environment_UT:
                return "https://gateway-ut.example";
            case Environment_TUHUTEST:
                return "https://gateway.test.example";
            default:
                return UrlConfig.getYeWuBaseUrl();
        }
    }

    /**
     * json转类型码
     */
    public static String jsonConvertValue(String json) {

        // Null or empty input returns null without parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Parses with fastjson and returns the value under the "typeCode" key as a string, or
            // null when that key is absent; for example {"typeCode":"A","params":{}} gives "A".
            JSONObject jsonObject = JSON.parseObject(json);
            return jsonObject.getString(typeCodeKey);

        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure is reported to the usability tracker only when that service is
            // registered, and null is returned, so callers get the same null for bad JSON as for
            // empty input.
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
            return null;
        }

    }

    /**
     * Key whose value jsonConvertValue returns.
     */
    public final static String typeCodeKey = "typeCode";
    public static final String paramsKey = "params";

    /**
     * Status strings matched by the obtain* switches; matching uses String.equals, so spelling and
     * case must be exact.
     */
    public static final String waitSent = "waitSent"; // 待发货
    public static final String waitRecept = "waitRecept"; // 待接待
    public static final String waitInstall = "waitInstall"; // 待安装
    public static final String assigned = "assigned"; // 已指派
    public static final String depositing = "depositing"; // 在厂
    public static final String installed = "installed"; // 已安装
    public static final String unreconciled = "unreconciled"; // 待对账
    public static final String canceled = "canceled"; // 已取消
    public static final String needPhotos = "needPhotos"; // 待拍照
    /**
     * Service-order statuses mapped by obtainServiceOrder.
     */
    public static final String rubCasually = "rubCasually"; // 随手记
    public static final String completedToday = "completedToday"; // 今日
    public static final String completedYesterday = "completedYesterday"; // 昨日
    public static final String completedMonth = "completedMonth"; // 本月
    public static final String historyRecord = "historyRecord"; // 历史记录

    /**
     * Return-related statuses; affirmingStock has no case in obtainOrderNeedBack, so it yields 0
     * there.
     */
    public static final String affirmingStock = "affirmingStock"; // 确认备货中
    public static final String returnable = "returnable"; // 可退货
    public static final String returned = "returned"; // 已退货
    public static final String waitReturn = "waitReturn"; // 待退货
    public static final String retrieved = "retrieved"; // 已取回
    public static final String retrievedPart = "retrievedPart"; // 已取回部分

    public static final String waitBalanceAccounts = "waitBalanceAccounts"; // 待对账

    public static final String completedBalanceAccounts = "completedBalanceAccounts"; // 已对账

    public static final Map<String, Integer> statusCodeMap = new HashMap<>();


    /**
     * 获取订单状态Id
     *
     * @param orderStatus 订单状态
     * @return 状态Id，未知状态为0
     */
    public static int obtainOrderId(String orderStatus) {
        // Empty input and any status not listed below both give 0, the same id as waitSent, so a 0
        // alone does not tell waitSent from an unknown status.
        if (TextUtils.isEmpty(orderStatus)) {
            return 0;
        }
        int id = 0;

        // Ids run from 0 for waitSent to 6 for canceled; depositing has no case here and returns
        // 0, which obtainOrderIdNew handles instead.
        switch (orderStatus) {
            case waitSent:
                id = 0;
                break;
            case waitRecept:
                id = 1;
                break;
            case waitInstall:
                id = 2;
                break;
            case assigned:
                id = 3;
                break;
            case installed:

                id = 4;
                break;
            case unreconciled:
                id = 5;
                break;

            case canceled:
                id = 6;

                break;

        }
        return id;
    }

    /**
     * 获取订单状态Id（含在厂状态）
     *
     * @param orderStatus 订单状态
     * @return 状态Id，未知状态为0
     */
    public static int obtainOrderIdNew(String orderStatus) {
        if (TextUtils.isEmpty(orderStatus)) {
            return 0;
        }
        int id = 0;

        // Same order as obtainOrderId, but depositing takes 4, which shifts installed,
        // unreconciled and canceled up by one: "installed" gives 4 in obtainOrderId and 5 here.
        switch (orderStatus) {
            case waitSent:
                id = 0;
                break;
            case waitRecept:
                id = 1;
                break;
            case waitInstall:
                id = 2;
                break;
            case assigned:
                id = 3;
                break;
            case depositing:
                id = 4;
                break;
            case installed:

                id = 5;
                break;
            case unreconciled:
                id = 6;
                break;

            case canceled:
                id = 7;

                break;

        }
        return id;
    }

    /**
     * 获取退货状态Id
     *
     * @param orderStatus 退货状态
     * @return 状态Id，未知状态为0
     */
    public static int obtainOrderNeedBack(String orderStatus) {
        if (TextUtils.isEmpty(orderStatus)) {
            return 0;
        }
        int id = 0;

        // Ids 1 to 5 cover returnable through retrievedPart, and 0 stands for empty or any other
        // status.
        switch (orderStatus) {
            case returnable:
                id = 1;
                break;
            case returned:
                id = 2;
                break;
            case waitReturn:
                id = 3;
                break;
            case retrieved:
                id = 4;
                break;
            case retrievedPart:
                id = 5;
                break;

        }
        return id;
    }

    /**
     * 获取服务单状态Id
     *
     * @param serviceOrder 服务单状态
     * @return 状态Id，未知状态为0
     */
    public static int obtainServiceOrder(String serviceOrder) {
        if (TextUtils.isEmpty(serviceOrder)) {
            return 0;
        }
        int id = 0;

        // Ids 1 to 5 run from rubCasually to historyRecord; canceled is shared with the order
        // mappings and gives 6 here, as in obtainOrderId, while obtainOrderIdNew gives it 7.
        switch (serviceOrder) {
            case rubCasually:
                id = 1;
                break;
            case completedToday:
                id = 2;
                break;
            case completedYesterday:
                id = 3;
                break;
            case completedMonth:
                id = 4;
                break;
            case historyRecord:
                id = 5;
                break;
            case canceled:
                id = 6;
                break;

        }
        return id;
    }


    /**
     * 打开详情页面
     * @param activity 当前页面
     * @param orderNo 订单号
     */
    public static void openOrderDetail(Activity activity, String orderNo) {
        // Channel 1 opens the detail page through the router with orderNo in a Bundle; any other
        // channel delegates to IBusinessOrderService, and nothing happens when that service is not
        // registered. The AppConfig here is the order module's initconfig one, written out in
        // full.
        if (com.dortemex.android.business.order.initconfig.AppConfig.getInstance().getAppChannel() == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("orderNo", orderNo);
            RouterHelper.goActivityByRouterWithBundle("/order/detail", bundle);
        } else {
            if (THServiceManager.get(IBusinessOrderService.class) != null) {
                THServiceManager.get(IBusinessOrderService.class).goOrderDetailActivity(orderNo);
            }
        }
    }

    /**
     * 通知flutter刷新订单详情
     * @param orderNo 订单号
     * @param code  作为orderSubmit传给flutter
     */
    public static void updateFlutterOrderDetail(String orderNo , boolean code){
        try {
            // Arguments for Flutter: orderNo, plus orderSubmit carrying the boolean passed in as
            // code.
            Map<String,Object> arguments = new HashMap<>();
            // 订单号
            arguments.put("orderNo",orderNo);
            try {
                arguments.put("orderSubmit",code);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Calls the Flutter service at OrderConstants.DETAIL_UPDATE_PATH; the reply callback
            // ignores its argument and returns null as its Unit value, so nothing waits on the
            // answer.
            ThfCommonPlugin.Companion.getFlutterServicesResult(OrderConstants.DETAIL_UPDATE_PATH,
                    arguments, new Function1<Object, Unit>() {
                        @Override
                        public Unit invoke(Object o) {
                            return null;
                        }
                    });
        } catch (Exception e) {
            // Any failure reaching Flutter is printed and swallowed, and the caller gets no
            // signal.
            e.printStackTrace();
        }
    }
}
