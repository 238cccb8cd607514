/*
 * Routes message links to pages and forwards message queries for the message dispatch interface.
 * doMessageOperations is the central path: a link goes to a Flutter page, a web page, the native
 * router, or is split by URI host into specific service calls, with their arguments taken from the
 * query string that stringQueryToMap parses. Page openings look up IBusinessMessageService from
 * THServiceManager on each call and do nothing when it is absent. The query, read and dialog
 * methods hand their arguments straight to the MessageRequestHelper and
 * GlobalScreenDominationMessageHelper singletons.
 */
package com.dortemex.android.business.message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.message.helper.GlobalScreenDominationMessageHelper;
import com.dortemex.android.business.message.helper.MessageRequestHelper;
import com.dortemex.android.business.message.service.IBusinessMessageService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.IMessageHandleDispatch;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

/**
 * Declares this class against the IMessageHandleDispatch api, the type that
 * BaseMessageHandleActivity asks THServiceManager for.
 */
@ThServiceDeclare(api = IMessageHandleDispatch.class)
public class MessageHandlerDispatchImpl implements IMessageHandleDispatch {


    /**
     * The page opens only after the token request answers, through onInsuranceToken. If the
     * service is missing, nothing opens and nothing is shown.
     */
    private void openInsurancePage(final Activity activity, String url) {
        IBusinessMessageService service = THServiceManager.get(IBusinessMessageService.class);
        if (service!=null){
            service.getInsuranceToken(activity, true, false,
                    (success, token) -> onInsuranceToken(url,activity,success,token));
        }

    }

    /**
     * qplType 0 maps to status type "1" and any other value to "2". doMessageOperations passes 1
     * with an orderNo and 0 with an enquiryId, so orderNo carries either kind of id.
     */
    private void openQplOrder(Activity activity,int qplType,String orderNo) {
        IBusinessMessageService service = THServiceManager.get(IBusinessMessageService.class);
        if ( service != null) {
            service.getQplOrderStatus(activity, orderNo, qplType == 0 ? "1" : "2");
        }
    }

    /**
     * On failure, the second callback value is shown in the toast as the error text.
     */
    private void onInsuranceToken(String url, Activity context, Boolean success, String token) {
        if (success) {
            String tokenUrl = url + (url.contains("?") ? "&" : "?") + "token=" + token;
            openH5Page(context, tokenUrl);
        } else {
            ToastUtil2.getInstance().showCenterToast(context, "获取token失败，" + token);
        }
    }

    /**
     * Web pages opened from messages always pass true for hideTop.
     */
    private void openH5Page(Activity context, String url) {
        openH5Activity(context, url, true);
    }

    @Override
    public void contactService(Activity activity) {
        IBusinessMessageService service = THServiceManager.get(IBusinessMessageService.class);
        if (service!=null){
            service.openOnlyCustomerService(activity);
        }
    }

    @Override
    public void doMessageOperations(Activity activity, String tuiSongTag, String link) {
        IBusinessMessageService service = THServiceManager.get(IBusinessMessageService.class);
        // Links are ignored unless the service exists and reports the inbox as clickable. An empty
        // link also does nothing.
        boolean clickable = service != null && service.getMessageInboxClickable();
        if (!TextUtils.isEmpty(link) && clickable) {
            // The Flutter dispatcher is checked first. A link it recognises as its own route opens
            // there and skips all of the scheme and host handling below.
            IBusinessFlutterBaseDispatch businessFlutterBaseDispatch = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
            //Flutter 页面处理
            if (ObjectUtil.checkNotNull(businessFlutterBaseDispatch) && businessFlutterBaseDispatch.isThFlutterRouter(link)) {
                    businessFlutterBaseDispatch.startFlutterPage(link);
             } else {
                //http/https 打开网页
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    // Only the "insurance" push tag goes through the token request. Every other
                    // http or https link opens directly.
                    if (TextUtils.equals(tuiSongTag, "insurance")) {
                        openInsurancePage(activity, link);
                    } else {
                        openH5Page(activity,link);
                    }
                }
                // tuhushop:/// 原生跳转
                else if (link.startsWith("tuhushop:///")) {
                    Uri uri = Uri.parse(link);
                    RouterHelper.goActivityByRouter(uri);
                } else {
                    //按 host 分发
                    Uri uri = Uri.parse(link);
                    // Each query parameter is copied into both the Intent, which the cases below
                    // read from, and the Bundle, which is forwarded to targets. When the link has
                    // no query, the map is null and both stay empty.
                    Map<String, String> queryParamMap = stringQueryToMap(uri.getQuery());
                    Intent intent = new Intent();
                    Bundle extras = new Bundle();
                    if (queryParamMap != null) {
                        for (Map.Entry<String, String> entry : queryParamMap.entrySet()) {
                            Logger2.e(entry.getKey() + " = " + entry.getValue());
                            intent.putExtra(entry.getKey(), entry.getValue());
                            extras.putString(entry.getKey(), entry.getValue());
                        }
                    }
                    // A link with no host, such as a bare word without a scheme, stops here after
                    // its parameters have been logged.
                    if (uri.getHost() == null) {
                        return;
                    }
                    switch (uri.getHost()) {
                        case "quoteV2":
                            // isNumber guards the parseInt below, so a missing or non-integer
                            // offerSheetId (for example "12a") skips the page instead of throwing.
                            if (service != null && isNumber(intent.getStringExtra("offerSheetId"))) {
                                service.openQuotationDetailView(activity, Integer.parseInt(intent.getStringExtra("offerSheetId")));
                            }
                            break;
                        case "quoteV4":
                            // Same guard as quoteV2. offerOrderStatus is null when the link lacks
                            // it and is passed on unchanged.
                            if (service != null && isNumber(intent.getStringExtra("offerSheetId"))) {
                                String offerSheetId = intent.getStringExtra("offerSheetId");
                                String offerOrderStatus = intent.getStringExtra("offerOrderStatus");
                                service.openQuotationFlutterDetailView(activity,Integer.parseInt(offerSheetId),offerOrderStatus);
                            }
                            break;
                        case "quote":
                            if (service != null) {
                                // viewType "2" is added to the forwarded parameters and replaces
                                // any viewType the link carried.
                                extras.putString("viewType", "2");
                                service.goQuotationDetailActivity(activity, extras);
                            }
                            break;
                        case "qpl":
                        case "qplV2":
                            // orderNo wins when both keys are present, and with neither key
                            // nothing opens. getExtras() is non-null here because hasExtra has
                            // just found a key.
                            if (intent.hasExtra("orderNo")) {
                                openQplOrder(activity, 1, intent.getExtras().getString("orderNo"));
                            } else if (intent.hasExtra("enquiryId")) {
                                openQplOrder(activity, 0, intent.getExtras().getString("enquiryId"));
                            }
                            break;
                        case "orderDetail":
                            // The whole parameter bundle is forwarded to the order detail route.
                            RouterHelper.goActivityByRouterWithBundle("/order/detail", extras);
                            break;
                        case "battery-app":
                            // Only poId is forwarded, in a fresh bundle. The other query
                            // parameters are dropped.
                            if (queryParamMap != null && queryParamMap.containsKey("poId")) {
                                Bundle batteryBundle = new Bundle();
                                batteryBundle.putString("poId", queryParamMap.get("poId"));
                                if (service != null) {
                                    service.goBatteryDetailActivity(activity, batteryBundle);
                                }
                            }
                            break;
                        case "feedback":
                            RouterHelper.goActivityByRouterWithBundle("/shop/commentList", extras);
                            break;
                        case "install":
                            if (service != null) {
                                // The doc id list stays empty when the link has no docId, and the
                                // source label is fixed.
                                List<String> systemDocIds = new ArrayList<>();
                                if (intent.hasExtra("docId")){
                                    systemDocIds.add(intent.getStringExtra("docId"));
                                }
                                service.goToH5KnowledgeDocPage(activity,null,systemDocIds,null,"消息盒子",null);
                            }
                            break;
                        case "complaint":
                            // orderNo is required only as a gate; the complaint page receives
                            // every parameter.
                            if (intent.hasExtra("orderNo") && service != null) {
                                service.goQPLComplaintDetailActivity(activity, extras);
                            }
                            break;
                        case "serviceCertification":
                            if (queryParamMap != null && queryParamMap.containsKey("serviceId")) {
                                Bundle serviceBundle = new Bundle();
                                // The link's serviceId is passed as "id" and lookOver as
                                // "isLookOver", which is null when lookOver is absent.
                                serviceBundle.putString("id", queryParamMap.get("serviceId"));
                                serviceBundle.putString("isLookOver", queryParamMap.get("lookOver"));
                                if (service != null) {
                                    service.goShopServiceCertificationDetailActivity(activity, serviceBundle);
                                }
                            }
                            // 带 poId 时同样打开电池详情
                            if (queryParamMap != null && queryParamMap.containsKey("poId")) {
                                Bundle batteryBundle = new Bundle();
                                batteryBundle.putString("poId", queryParamMap.get("poId"));
                                if (service != null) {
                                    service.goBatteryDetailActivity(activity, batteryBundle);
                                }
                            }
                            break;
                        default:
                            // Any other host falls back to the router with the re-parsed original
                            // link and all of its parameters.
                            RouterHelper.goActivityByRouterUriWithBundle(Uri.parse(link), extras);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void getOnLineUnReadMessage(Activity activity, boolean isProgress, boolean isAutoInit,
                                       IDispatchTwoResultCallback<Boolean, String> callback) {
        // The read, query and task methods below pass their arguments through unchanged, with
        // callbacks answered by the helper.
        MessageRequestHelper.getInstance().getOnLineUnReadMessage(activity, isProgress, isAutoInit, callback);
    }

    @Override
    public void makeSureReadNotice(String code, int type, Activity activity, boolean isProgress, boolean isAutoInit,
                                   IDispatchTwoResultCallback<Boolean, String> callback) {
        MessageRequestHelper.getInstance().makeSureReadNotice(code, type, activity, isProgress, isAutoInit, callback);
    }


    @Override
    public void openH5Activity(Activity activity, String url, boolean hideTop) {
        IBusinessMessageService service = THServiceManager.get(IBusinessMessageService.class);
        if (service != null) {
            service.goWebActivity(activity, url, hideTop);
        }
    }

    @Override
    public void queryMessageBox(Activity activity, IDispatchTwoResultCallback<Boolean, String> callback) {
        MessageRequestHelper.getInstance().queryMessageBox(activity, callback);
    }

    @Override
    public void queryMultiMessageTask(Activity activity, List<String> messageByTask) {
        GlobalScreenDominationMessageHelper.getInstance().queryMultiMessageTask(activity, messageByTask);
    }

    @Override
    public void querySingleMessageTask(Activity activity, String messageCode) {
        GlobalScreenDominationMessageHelper.getInstance().querySingleMessageTask(activity, messageCode);
    }

    @Override
    public void queryTask(String messageCode, Activity activity, IDispatchTwoResultCallback<Boolean, String> callback) {
        MessageRequestHelper.getInstance().queryTask(messageCode, activity, callback);
    }

    @Override
    public void readEmergencyNoticeActivity(boolean isProgress, int type, Activity activity, boolean readNotice,
                                            boolean isAutoInit, IDispatchTwoResultCallback<Boolean, String> callback) {
        MessageRequestHelper.getInstance().readEmergencyNoticeActivity(isProgress, type, activity, readNotice, isAutoInit, callback);
    }

    @Override
    public void readMessage(int position, Activity activity, boolean isProgress, boolean isAutoInit,
                            IDispatchTwoResultCallback<Boolean, String> callback) {
        MessageRequestHelper.getInstance().readMessage(position, activity, isProgress, isAutoInit, callback);
    }

    /**
     * The app reads messages by id only; nothing calls this page-source form, so it reports that no
     * message was read.
     */
    @Override
    public void readMessage(String pageSource, long currentTimeMillis, Activity activity, boolean needUploadFile,
                            boolean canSaveReadMessage, IDispatchTwoResultCallback<Boolean, String> callback) {
        if (callback != null) {
            callback.callback(false, "");
        }
    }

    @Override
    public void showAutoDispatchMessage(Activity activity, String autoDispatchNoticeData, IDispatchNotResultCallback callback) {
        GlobalScreenDominationMessageHelper.getInstance().showAutoDispatchMessage(activity, autoDispatchNoticeData, callback);
    }

    @Override
    public void showCrossQualityCheckDialog(Activity activity, String crossQualityNoticeData, IDispatchNotResultCallback callback) {
        GlobalScreenDominationMessageHelper.getInstance().showCrossQualityCheckDialog(activity, crossQualityNoticeData, callback);
    }

    @Override
    public void showReceiptInspectNotifyDialog(Activity activity, String receiptInspectNoticeData, IDispatchNotResultCallback callback) {
        GlobalScreenDominationMessageHelper.getInstance().showReceiptInspectNotifyDialog(activity, receiptInspectNoticeData, callback);
    }

    /**
     * Accepts only what Integer.parseInt accepts, for example "42" or "-7". null, "", "4.2" and
     * out-of-range values like "3000000000" each throw NumberFormatException and give false.
     */
    private static boolean isNumber(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns null rather than an empty map for a null or empty query, which is why callers check
     * for null. Pairs are split on '&' and then '='. A pair with nothing after '=' or no '=' is
     * dropped, and a later duplicate key overwrites an earlier one. Example: "a=1&b=x=y&c&d="
     * gives {a=1, b=x=y}.
     */
    public Map<String, String> stringQueryToMap(String query) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        String[] params = query.split("&");
        Map<String, String> map = new HashMap<>();
        for (String param : params) {
            String[] p = param.split("=");
            if (p.length >= 2) {
                String name = p[0];
                StringBuilder value = new StringBuilder(p[1]);
                // Rejoins pieces that were split off at further '=' signs, so values such as
                // base64 padding survive intact.
                for (int i = 2; i < p.length; i++) {
                    value.append("=").append(p[i]);
                }
                map.put(name, value.toString());
            }
        }
        return map;
    }

    @Override
    public void updateTaskStatus(String taskCode, String msgType, Activity activity, IDispatchTwoResultCallback<Boolean, String> callback) {
        MessageRequestHelper.getInstance().updateTaskStatus(taskCode, msgType, activity, callback);
    }

    @Override
    public void readEmergencyNoticeActivity(boolean isProgress, int type, String content, Activity activity, boolean readNotice, boolean isAutoInit, IDispatchTwoResultCallback<Boolean, String> callback) {
        // Overload that also passes a content string, otherwise the same pass-through as the one
        // above.
        MessageRequestHelper.getInstance().readEmergencyNoticeActivity(isProgress, type, content, activity, readNotice, isAutoInit, callback);
    }
}
