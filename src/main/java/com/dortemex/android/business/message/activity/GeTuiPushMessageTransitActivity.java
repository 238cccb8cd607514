/*
 * Turns a tapped push notification into navigation. The URL comes from the customUrl extra or,
 * failing that, the intent data. When at most one activity is tracked, the startup screen opens as
 * a new task and the URL is stored in TuHuAppApplication.mGeTuiPushUrl. Otherwise handleRouterUrl
 * dispatches it straight away to the franchisee home page, a phone reminder dialog, the app router
 * or the /message/pushHandle page, and then finishes this activity.
 */
package com.dortemex.android.business.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.dortemex.TuHuAppApplication;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.dialog.PhoneRemindDialog;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterUri;
import com.dortemex.android.business.base.router.RouterUrlParser;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.business.message.service.IBusinessMessageService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;

import java.util.LinkedList;
import java.util.Map;

import logging.Logger2;
import model.PushParamsModel;

public class GeTuiPushMessageTransitActivity extends BaseMessageHandleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String customUrl = getIntent().getStringExtra("customUrl");
        if (ObjectUtil.checkNull(customUrl)) {
            customUrl = getIntent().getDataString();
        }
        LinkedList<Activity> activityLinkedList = BaseApplication.getInstance().activityLinkedList;
        // A null list or a size of one means no other activity is tracked. The URL is then kept in
        // the static field rather than routed here.
        if (ObjectUtil.checkNull(activityLinkedList) || activityLinkedList.size() == 1) {
            IBusinessMessageService service = THServiceManager.get(IBusinessMessageService.class);
            if (service != null) {
                service.goStartUpActivity(this, Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            TuHuAppApplication.mGeTuiPushUrl = customUrl;
        } else {
            handleRouterUrl(customUrl);
        }
    }

    private void handleRouterUrl(String customUrl) {
        if (ObjectUtil.checkNotNull(customUrl)) {
            RouterUri routerUri = new RouterUrlParser(customUrl);
            Map<String, String> customDataMap = routerUri.getQueryParams();
            String inboxCode = customDataMap.get("inboxCode");
            String typeCode = customDataMap.get("typeCode");
            // Red-packet pushes go to the business home page only for franchisee sessions. Other
            // users fall through to the host handling below.
            if ("redpacket".equals(inboxCode) && "redpacket-push".equals(typeCode)
                    && UserSession.getInstance().getIsFranchiseeType()) {
                RouterHelper.goAnyActivityByRouterUrl(this, "/businessHomePage/main");
            } else {
                String host = routerUri.getHost();
                // Links with the app's own host are either phone reminders or plain router links.
                // Links with any other host go to the push handling page.
                if (TextUtils.equals(host, "cn.dortemex.shop")) {
                    if (customUrl.contains("phone/remind")) {
                        if (ObjectUtil.checkNotNull(customDataMap)) {
                            String hideName = customDataMap.get("hideName");
                            String sex = customDataMap.get("sex");
                            String hideMobile = customDataMap.get("hideMobile");
                            String mobile = customDataMap.get("mobile");
                            String userId = customDataMap.get("userId");
                            String consumerButton = customDataMap.get("consumerButton");
                            String orderButton = customDataMap.get("orderButton");
                            String shopId = customDataMap.get("shopId");
                            String currentActivityShopId = UserSession.getInstance().getShopId();
                            // A reminder for another shop is dropped. This includes a push without
                            // a shopId while the session has one, because TextUtils.equals returns
                            // false for null against a value.
                            if (!TextUtils.equals(shopId, currentActivityShopId)) {
                                finishTransparent();
                                return;
                            }
                            IBusinessMessageService businessMessageService = THServiceManager.get(IBusinessMessageService.class);
                            if (businessMessageService != null) {
                                try{
                                    // The dialog gets its shop id from the message service rather
                                    // than from the push.
                                    BaseDialog baseDialog = PhoneRemindDialog.newInstance(this, hideName, sex, hideMobile, mobile, userId, businessMessageService.getShopId(), consumerButton, orderButton);
                                    baseDialog.setOnDismissListener((dialogInterface -> onDialogDismiss(dialogInterface)));
                                    baseDialog.setCancelable(false);
                                    baseDialog.show();
                                    // Returning here skips finishTransparent, so the activity
                                    // stays behind the dialog until onDialogDismiss finishes it.
                                    // If creating or showing the dialog throws, the exception is
                                    // discarded and the method falls through to finishTransparent.
                                    return;
                                }catch (Exception e){

                                }
                            }
                        }
                    } else {
                        RouterHelper.goActivityByRouter(customUrl);
                    }
                } else {
                    String params = routerUri.getParam("params");
                    // Without a params value, the whole URL is forwarded with an empty type. With
                    // one, params is parsed as JSON and its url and inboxCode are forwarded
                    // instead.
                    if (ObjectUtil.checkNull(params)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "");
                        bundle.putString("url", customUrl);
                        RouterHelper.goActivityByRouterWithBundle("/message/pushHandle", bundle);
                    } else {
                        try {
                            PushParamsModel pushMsg = JSON.parseObject(params, PushParamsModel.class);
                            if (ObjectUtil.checkNotNull(pushMsg)) {
                                String url = pushMsg.getUrl();
                                String type = pushMsg.getInboxCode();
                                Bundle bundle = new Bundle();
                                bundle.putString("type", type);
                                bundle.putString("url", url);
                                RouterHelper.goActivityByRouterWithBundle("/message/pushHandle", bundle);
                            }
                        } catch (Exception e) {
                            // A parse failure is only logged, and no page opens before finishing.
                            Logger2.e(e.getMessage());
                        }
                    }
                }
            }
        }
        // Reached on every path except a shown reminder dialog and the shop mismatch, which
        // finishes on its own.
        finishTransparent();
    }

    private void onDialogDismiss(BaseDialog dialog) {
        // Guarded so that a dialog closing after the activity is already finishing or destroyed
        // does not call finish again.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }


}
