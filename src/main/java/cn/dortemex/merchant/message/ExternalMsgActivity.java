/*
 * Entry screen for incoming links that decides where to go and then closes itself. A logged-out
 * user is sent to user-type selection. A logged-in user follows the "pageRouter" extra if it is
 * present, else the intent's data URI, else lands on MainActivity. A link naming a shop other than
 * the current one goes to store selection first and carries the target route along.
 */
package cn.dortemex.merchant.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.dortemex.merchant.main.MainActivity;

import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.base.router.RouterUri;
import com.dortemex.android.business.base.router.RouterUriImpl;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.LogUtils2;
import com.dortemex.android.lib.web.jsbridge.BridgeWebView;
import com.dortemex.mpos.utils.WLStrUtil;

public class ExternalMsgActivity extends BaseMessageHandleActivity {

	private static final String tuhushop_SCHEME = "tuhushop";
	private static final String http_SCHEME = "http";

	private String pageRouter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			if (getIntent().getExtras() != null) {
				pageRouter = getIntent().getExtras().getString("pageRouter");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (LoginManager.getInstance().getIsLogin()) {
			if (!TextUtils.isEmpty(pageRouter)) {
				// An empty uri is passed here, so an unsupported route shows the toast with no
				// protocol text.
				trackTab("");
				finishTransparent();
				return;
			}

			Intent intent = getIntent();
			Uri uri = intent.getData();
			if (uri != null) {
				LogUtils2.AppLog.e(uri.toString());
				RouterUri routerUri = new RouterUriImpl(uri.toString());
				String shopId = routerUri.getParam("queryId");
				// Overwrites the field so that trackTab below follows the link's own route; if
				// this parameter is empty, trackTab falls back to MainActivity.
				pageRouter = routerUri.getParam("pageRouter");

				// a different shop in the link requires switching the store first
				if (!TextUtils.isEmpty(shopId) && !TextUtils.equals(shopId, LoginManager.getInstance().getShopId())) {
					RouterNavigation nav = new RouterNavigation("/login/selectStore");
					nav.addStringParams("shopId", WLStrUtil.isNotBlank(shopId) ? shopId : "");
					nav.addStringParams("pageRouter", pageRouter);
					nav.addBooleanParam("isChangeShop", true);
					Router.goActivityByRouterNavigation(nav);
				} else {
					trackTab(uri.toString());
				}
				finishTransparent();
				return;
			} else {
				checkGuideIfNeeded();
			}
		} else {
			Router.goActivityByRouter("/login/selectUserType");
			finishTransparent();
		}
	}

	private void trackTab(String uri) {
		if (TextUtils.isEmpty(pageRouter)) {
			checkGuideIfNeeded();
			return;
		}
		// Routes with the app's own scheme go to the native router. Routes starting with "http",
		// which also matches "https", open in the web screen only when the bridge host check
		// accepts them, and false is passed so the H5 call does not finish this owner.
		if (pageRouter.startsWith(tuhushop_SCHEME)) {
			Router.goActivityByRouter(pageRouter);
		} else if (pageRouter.startsWith(http_SCHEME) && BridgeWebView.Host.whetherFit(pageRouter)) {
			openH5Activity(pageRouter, false);
		} else {
			showToast("暂不支持打开该协议:" + uri);
			checkGuideIfNeeded();
		}
	}

	private void checkGuideIfNeeded() {
		Intent intent = new Intent(ExternalMsgActivity.this, MainActivity.class);
		startActivity(intent);
		finishTransparent();
	}
}
