/*
 * Receives push message links. If this is the only activity in the app's list, or the list is
 * null, it first launches the startup or main screen. An app-host link goes straight to the
 * router. Any other link carries a JSON "params" value whose inbox code and URL are forwarded to
 * the push handle route. The screen then closes either way.
 */
package cn.dortemex.merchant.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.dortemex.merchant.main.MainActivity;
import cn.dortemex.merchant.openpage.StartUpActivity;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.base.router.RouterUri;
import com.dortemex.android.business.base.router.RouterUriImpl;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.business.base.BaseApplication;
import cn.dortemex.merchant.message.model.PushMessageModel;

import java.util.LinkedList;

/**
 * 推送消息的中转站，判断是否还存在于应用程序其他页面，如果应用程序已经被杀死，则设置开启主页
 */
public class PushMessageTransitActivity extends BaseMessageHandleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinkedList<Activity> activityLinkedList = BaseApplication.getInstance().activityLinkedList;
        // A list size of 1 means only this activity is open, so the app's own entry screen is
        // started underneath before routing.
        if (ObjectUtil.checkNull(activityLinkedList) || activityLinkedList.size() == 1) {
            // AppConfig.needStartUp decides whether that entry screen is the startup page or the
            // main page.
            if (AppConfig.needStartUp) {
                Intent intent = new Intent(context, StartUpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        String dataString = getIntent().getDataString();
        if (ObjectUtil.checkNotNull(dataString)) {
            RouterUri routerUri = new RouterUriImpl(dataString);
            String host = routerUri.getHost();
            // Links for the app's own host are full router URLs and go to the router unchanged.
            if (TextUtils.equals(host, "cn.dortemex.shop")) {
                Router.goActivityByRouter(dataString);
            } else {
                String params = routerUri.getParam("params");
                // Parsing failures, for example a missing or malformed params value, are logged
                // and the link is dropped.
                try {
                    PushMessageModel push = JSON.parseObject(params, PushMessageModel.class);
                    if (ObjectUtil.checkNotNull(push)) {
                        String gotoUrl = push.getUrl();
                        String messageReminderCode = push.getInboxCode();
                        Bundle bundle = new Bundle();
                        // The bundle keys "type" and "url" are the extras that
                        // PushMessageHandleActivity reads.
                        bundle.putString("type", messageReminderCode);
                        bundle.putString("url", gotoUrl);

                        Router.goActivityByRouterWithBundle("/message/pushHandle", bundle);
                    }
                } catch (Exception e) {
                    AppLog.e(e.getMessage());
                }
            }
        }
        // Finishes on every path, so this screen never stays in the back stack.
        finishTransparent();
    }
}
