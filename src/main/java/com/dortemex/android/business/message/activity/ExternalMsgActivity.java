/*
 * Forwards an app launch from an external link. A logged-in user goes to the linked page, to store
 * selection when the link names another shop, or to the main screen. A logged-out user goes to the
 * startup or login screen with the shop id and target route. The target comes from a pageRouter
 * extra or the pageRouter query parameter of the launch URI. routePage accepts only routes that
 * start with the app scheme, or http addresses that BridgeWebView.Host accepts.
 */
package com.dortemex.android.business.message.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterUri;
import com.dortemex.android.business.base.router.RouterUrlParser;
import com.dortemex.android.business.message.service.IBusinessMessageService;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.web.jsbridge.BridgeWebView;

import logging.Logger2;

/**
 * 外部app通过自定义协议唤起应用
 */
public class ExternalMsgActivity extends BaseMessageHandleActivity {
    private static final String shopScheme = "tuhushop";
    private static final String httpScheme = "http";
    private String pageRouter;
    /**
     * Resolved once in the constructor, so onCreate's login check uses the service as it was when
     * the activity was built.
     */
    private final IBusinessMessageService service;

    public ExternalMsgActivity() {
        service = THServiceManager.get(IBusinessMessageService.class);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra takes priority over the URI. A failure while reading extras is only printed
        // and leaves pageRouter null.
        try {
            if (getIntent().getExtras() != null) {
                pageRouter = getIntent().getExtras().getString("pageRouter");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (service != null && service.getIsLogin()) {
            if (!TextUtils.isEmpty(pageRouter)) {
                // An empty data string is passed because the route came from the extra, so the
                // unsupported-route toast shows no link.
                routePage("");
                finishTransparent();
                return;
            }
            Uri uri = getIntent().getData();
            if (uri != null) {
                Logger2.e(uri.toString());
                RouterUri routerUri = new RouterUrlParser(uri.toString());
                String shopId = routerUri.getParam("queryId");
                pageRouter = routerUri.getParam("pageRouter");
                // A queryId different from the current shop means the target belongs to another
                // store. The user goes to store selection with isChangeShop and the route instead
                // of opening the page now. An absent or matching queryId routes directly.
                if (!TextUtils.isEmpty(shopId) && !TextUtils.equals(shopId, service.getShopId())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", ObjectUtil.checkNotNull(shopId) ? shopId : "");
                    bundle.putString("pageRouter", pageRouter);
                    bundle.putBoolean("isChangeShop", true);
                    IBusinessMessageService messageService = THServiceManager.get(IBusinessMessageService.class);
                    if (messageService != null) {
                        messageService.goLoginSelectStoreActivity(this, bundle);
                    }
                } else {
                    routePage(uri.toString());
                }
                finishTransparent();
            } else {
                // A logged-in launch with neither an extra nor URI data simply opens the main
                // screen.
                goMainAndFinish();
            }
        } else {
            IBusinessMessageService messageService = THServiceManager.get(IBusinessMessageService.class);
            Uri uri = getIntent().getData();
            if (uri != null) {
                Logger2.e(uri.toString());
                RouterUri routerUri = new RouterUrlParser(uri.toString());
                String shopId = routerUri.getParam("queryId");
                pageRouter = routerUri.getParam("pageRouter");
                Bundle bundle = new Bundle();
                bundle.putString("shopId", ObjectUtil.checkNotNull(shopId) ? shopId : "");
                bundle.putString("pageRouter", pageRouter);
                // A user who has not yet accepted the usage notice (false by default) sees the
                // startup screen first, and any other user goes straight to login. Both screens
                // receive the shop id and route.
                boolean isReadAgreement = MmkvStore.getInstance(this).getBoolean("read_use_app_notice", false);
                if (messageService != null) {
                    if (!isReadAgreement) {
                        messageService.goStartUpActivity(this, bundle);
                    } else {
                        messageService.goLoginActivity(this, bundle);
                    }
                }
            } else {
                if (messageService != null) {
                    // Without URI data, login opens with no bundle, so no route is carried
                    // through.
                    messageService.goLoginActivity(this);
                }
            }
            finishTransparent();
        }
    }

    private void goMainAndFinish() {
        final IBusinessMessageService mainActivityService = THServiceManager.get(IBusinessMessageService.class);
        if (mainActivityService != null) {
            mainActivityService.goMainActivity(this, -1);
        }
        finishTransparent();
    }

    /**
     * The checks are prefix-only: "http" also matches "https" links, and anything else, such as an
     * empty scheme or a foreign one, shows a toast and falls back to the main screen.
     */
    private void routePage(String dataStr) {
        if (!TextUtils.isEmpty(pageRouter)) {
            if (pageRouter.startsWith(shopScheme)) {
                //合法的路由直接跳转
                RouterHelper.goActivityByRouter(pageRouter);
            } else if (pageRouter.startsWith(httpScheme) && BridgeWebView.Host.whetherFit(pageRouter)) {
                //本应用域名的http地址路由，单独处理
                openH5Activity(pageRouter, false);
            } else {
                showToast("暂不支持打开该协议:" + dataStr);
                goMainAndFinish();
            }
        } else {
            goMainAndFinish();
        }
    }

}
