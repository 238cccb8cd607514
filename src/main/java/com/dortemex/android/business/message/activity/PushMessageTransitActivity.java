/*
 * Entry point for a push or deep-link URL: it launches the app's main screen when needed,
 * dispatches the URL and then closes itself. The URL comes from the "customUrl" extra or, if that
 * is flagged empty, from the intent's data string. Links on the deep-link host either open a
 * phone-reminder dialog for the matching shop or go straight to the router. Other links are
 * forwarded to /message/pushHandle with a type and url, taken from a JSON "params" query value
 * when it is present. Every path ends in finishTransparent except a shown dialog, which closes the
 * activity when dismissed.
 */
package com.dortemex.android.business.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.dialog.PhoneRemindDialog;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterUri;
import com.dortemex.android.business.base.router.RouterUrlParser;
import com.dortemex.android.business.message.service.IBusinessMessageService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;

import java.util.LinkedList;
import java.util.Map;

import logging.Logger2;
import model.PushParamsModel;

public class PushMessageTransitActivity extends BaseMessageHandleActivity {


    /**
     * Dismiss callback for the reminder dialog; the state check keeps finish from running on an
     * activity that is already closing.
     */
    private void closeOnDismiss(BaseDialog baseDialog) {
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinkedList<Activity> activities = BaseApplication.getInstance().activityLinkedList;
        // When checkNull flags the tracked activity list or the list holds exactly one activity,
        // the main activity (or the startup activity in debug builds) is launched in a new task so
        // the app sits behind whatever the link opens.
        if (ObjectUtil.checkNull(activities) || activities.size() == 1) {
            IBusinessMessageService messageService = THServiceManager.get(IBusinessMessageService.class);
            if (null != messageService) {
                if (AppConfig.isDebug) {
                    messageService.goStartUpActivity(this, Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    messageService.goMainActivity(this, Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
        }
        String customUrl = getIntent().getStringExtra("customUrl");
        if (ObjectUtil.checkNull(customUrl)) {
            customUrl = getIntent().getDataString();
        }
        if (ObjectUtil.checkNotNull(customUrl)) {
            RouterUri routerUri = new RouterUrlParser(customUrl);
            // Only this host gets phone-reminder or direct-routing handling; any other host is
            // treated as a push payload.
            if (TextUtils.equals(routerUri.getHost(), "app-deeplink.example")) {
                // The text can match anywhere in the URL, not only in the path.
                if (customUrl.contains("phone/remind")) {
                    // 处理打电话弹窗
                    Map<String, String> paramsMap = routerUri.getQueryParams();
                    if (ObjectUtil.checkNotNull(paramsMap)) {
                        String hideName = paramsMap.get("hideName");
                        String sex = paramsMap.get("sex");
                        String hideMobile = paramsMap.get("hideMobile");
                        String mobile = paramsMap.get("mobile");
                        String userId = paramsMap.get("userId");
                        String consumerButton = paramsMap.get("consumerButton");
                        String orderButton = paramsMap.get("orderButton");
                        String shopId = paramsMap.get("shopId");
                        IBusinessMessageService messageService = THServiceManager.get(IBusinessMessageService.class);
                        if (null != messageService) {
                            // 判断当前用户当前门店是不是推送给的这门店
                            if (!TextUtils.equals(shopId, messageService.getShopId())) {
                                // 不是推送的目标门店，直接关闭
                                finishTransparent();
                                // Returning here skips the finishTransparent at the end, which
                                // would otherwise run a second time.
                                return;
                            }
                            try {
                                BaseDialog dialog = PhoneRemindDialog.newInstance(this, hideName, sex, hideMobile, mobile, userId, messageService.getShopId(), consumerButton, orderButton);
                                dialog.setOnDismissListener(baseDialog -> closeOnDismiss(baseDialog));
                                dialog.setCancelable(false);
                                dialog.show();
                                // Returning keeps the activity open behind the dialog;
                                // closeOnDismiss finishes it later.
                                return;
                            } catch (Exception e) {
                                // DO-NOTHING
                            }
                        }
                    }
                } else {
                    RouterHelper.goActivityByRouter(customUrl);
                }
            } else {
                String params = routerUri.getParam("params");
                // Without params, the raw URL is forwarded with an empty type.
                if (ObjectUtil.checkNull(params)) {
                    // params没值的时候直接交给/message/pushHandle处理
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "");
                    bundle.putString("url", customUrl);
                    RouterHelper.goActivityByRouterWithBundle("/message/pushHandle", bundle);
                } else {
                    try {
                        // params holds JSON whose url and inboxCode become the url and type extras
                        // that PushMessageHandleActivity reads.
                        PushParamsModel pushModel = JSON.parseObject(params, PushParamsModel.class);
                        if (ObjectUtil.checkNotNull(pushModel)) {
                            String url = pushModel.getUrl();
                            String inboxCode = pushModel.getInboxCode();
                            Bundle bundle = new Bundle();
                            bundle.putString("type", inboxCode);
                            bundle.putString("url", url);
                            RouterHelper.goActivityByRouterWithBundle("/message/pushHandle", bundle);
                        }
                    } catch (Exception e) {
                        // Malformed JSON is only logged; nothing is routed and the activity still
                        // closes.
                        Logger2.e(e.getMessage());
                    }
                }
            }
        }
        finishTransparent();
    }
}
