/*
 * Shows a quality-check report in a bridge web view and answers three JavaScript calls from the
 * page. onCreate reads the report URL, then sets up the title bar, views, web view, video options
 * and optional rating dialog, in that order. initView must come before initWebView and
 * setupVideoParams because both use webView. "getToken" fetches a token through TokenLoader, with
 * an optional forced refresh. "getData" returns JSON containing the app version, channel, current
 * token and a fixed checkId, and "viewPicture" opens a read-only picture preview. Both the
 * title-bar back and the hardware back key step back through web history before closing the page.
 */
package com.dortemex.android.business.web.main.h5;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.dialog.EvaluateDialog;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.web.main.LanHuBridgeWebView;
import com.dortemex.android.business.web.service.IBusinessWebService;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.web.jsbridge.BridgeWebView;
import com.dortemex.android.lib.web.jsbridge.JsCallback;
import com.dortemex.android.platform.network.TokenLoader;
import com.dortemex.android.platform.network.token.TokenCallerType;
import com.dortemex.android.platform.network.token.TokenKeeper;
import com.dortemex.android.platform.network.token.inter.ITokenListener;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

@Route(path = "/h5/qualityCheckH5Report")
public class QualityCheckH5ReportActivity extends TuhuShopBaseActivity {
    /**
     * Empty when the extras lack "qualityCheckUrl"; it stays null when there are no extras at all,
     * because that exception is caught in onCreate.
     */
    private String reportUrl;
    private LanHuBridgeWebView webView;
    private ProgressBar progressBar;

    private void setupVideoParams() {
        // Skipped when getX5WebViewExtension returns null, so these video options apply only while
        // the extension is available.
        if (webView.getX5WebViewExtension() != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("standardFullScreen", false);
            //true表示标准全屏，false表示X5全屏；不设置默认false
            bundle.putBoolean("supportLiteWnd", true);
            //false：关闭小窗；true：开启小窗；不设置默认true
            bundle.putInt("DefaultVideoScreen", 2);
            webView.getX5WebViewExtension()
                    .invokeMiscMethod("setVideoParams", bundle);
        }
    }

    /**
     * 获取H5参数
     */
    private String buildH5Params() {
        JSONObject object = new JSONObject();
        object.put("apiVersion", AppConfig.apiVersionCode);
        object.put("channel", AppConfig.cachedChannelId);
        // The token is read under TokenKeeper's lock, and the lock is released by unLockToken
        // below once the value has been captured.
        object.put("token", TokenKeeper.getInstance().getTokenValueWithLock());
        // checkId is always sent as 0.
        object.put("checkId", 0);

        Logger2.e("传给H5的参数：" + object.toJSONString());

        TokenKeeper.getInstance().unLockToken();
        return object.toJSONString();
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // Web history is consumed first; the activity closes only when there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * h5获取token
     */
    private void handleGetToken(String data, JsCallback callback) {
        // Expects data such as {"params":{"isForceRefresh":true}}; a missing params object, a
        // missing flag (optBoolean gives false) or unparseable data all lead to a non-forced
        // request.
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            org.json.JSONObject params = jsonObject.optJSONObject("params");
            if (params == null) {
                getH5Token(callback, false);
            } else {
                boolean isForceRefresh = params.optBoolean("isForceRefresh");
                getH5Token(callback, isForceRefresh);
            }
        } catch (Exception e) {
            getH5Token(callback, false);
            e.printStackTrace();
        }
    }

    /**
     * get base data
     */
    private void handleGetData(String data, JsCallback callback) {
        // The incoming data is ignored; every call gets a fresh buildH5Params string.
        callback.onCallBack(buildH5Params());
    }

    /**
     * view picture
     */
    private void handleViewPicture(String data, JsCallback callback) {
        try {
            org.json.JSONObject object = new org.json.JSONObject(data);
            // optString returns the array's JSON text, so {"imgs":["a.jpg","b.jpg"],"index":1}
            // yields two URLs and the preview opens at index 1.
            List<String> imgs = JSON.parseArray(object.optString("imgs"), String.class);
            IBusinessWebService businessWebService = THServiceManager.get(IBusinessWebService.class);
            if (businessWebService != null) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("picList", (ArrayList<String>) imgs);
                bundle.putString("checkItemName", "检查项");
                bundle.putBoolean("isReadOnly", true);
                bundle.putString("baseUrl", "");
                bundle.putInt("index", object.optInt("index"));
                // No value is ever returned through callback here, and parse or cast errors are
                // only printed.
                businessWebService.goOnlineCheckAbnormalPicPreviewActivity(QualityCheckH5ReportActivity.this, bundle, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The rating dialog appears only when the opener passes isShowCommentDialog=true.
            if (bundle.getBoolean("isShowCommentDialog", false)) {
                EvaluateDialog.newInstance(this, "JCZJ", null);
            }
        }
    }

    private void initTitleBar(){
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews mTitleBarViews = new TitleBarViews(titleBarView);
        mTitleBarViews.titleView.setText("质检报告");
        mTitleBarViews.backContainer.setVisibility(View.VISIBLE);
        mTitleBarViews.backContainer.setOnClickListener(view -> onBackClick(view));
        TitleBarHelper.setTitleBarColor(QualityCheckH5ReportActivity.this, mTitleBarViews.statusBarView, R.color.th_color_white, true);
    }

    private void initView() {
        webView = findViewById(R.id.wb);
        progressBar = findViewById(R.id.pb);
    }

    private void initWebView() {
        // The resource URL is set before the load so the web view has it from the first request.
        webView.setWebResourceUrl(reportUrl);
        webView.loadUrl(reportUrl);
        JSHookAop.loadUrl(webView, reportUrl);
        // Handler names must match the names the page uses when it calls into the app.
        webView.registerHandler("getToken", (data, callback) -> {
            handleGetToken(data, callback);
        });
        webView.registerHandler("getData", (data, callback) -> {
            handleGetData(data, callback);
        });
        webView.registerHandler("viewPicture", (data, callback) -> {
            handleViewPicture(data, callback);
        });
        webView.setProgressAndTitle(new BridgeWebView.ProgressAndTitleListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden once loading reaches 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }
        });
    }

    @Override
    public void getH5Token(JsCallback callback, boolean isForceRefresh) {
        // The normal H5 caller type is used unless a refresh is forced, in which case the forced
        // type is sent along with the flag.
        TokenCallerType type = TokenCallerType.TOKEN_CALLER_H5;

        if (isForceRefresh) {
            type = TokenCallerType.TOKEN_CALLER_H5_FORCE;
        }

        TokenLoader.getInstance()
                .getToken(isForceRefresh, type, new ITokenListener() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // A failure replies with an empty string, so the page always receives an
                        // answer.
                        callback.onCallBack("");
                    }

                    @Override
                    public void onSuccess(String token) {
                        callback.onCallBack(token);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_check_h5_report);
        try {
            reportUrl = getIntent().getExtras().getString("qualityCheckUrl", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        initTitleBar();
        initView();
        initWebView();
        setupVideoParams();
        initIntentData();

    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The key is consumed only when the web view can go back; otherwise finishTransparent
            // runs and the event still passes to super.onKeyDown.
            if (webView.canGoBack()) {
                webView.goBack(); // goBack()表示返回webView的上一页面
                return true;
            } else {
                finishTransparent();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
