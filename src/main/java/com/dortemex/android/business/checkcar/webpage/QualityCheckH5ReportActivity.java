/*
 * Shows a quality-check report page in a bridge web view and answers the page's JavaScript calls
 * for a token, for startup data and for opening a picture preview. onCreate reads the URL from the
 * Intent, binds the views, loads the page and registers the handlers, then tunes the X5 video
 * player. Binding has to come first because the later steps use webView and progressBar. Back
 * navigation, from either the hardware key or the title bar button, steps back through the web
 * history and closes the screen only when there is no history left.
 */
package com.dortemex.android.business.checkcar.webpage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.jsbridge.BridgeWebView;
import com.dortemex.android.platform.dispatch.main.IMainDispatch;
import com.dortemex.android.platform.network.token.TokenManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 质检报告
 */
public class QualityCheckH5ReportActivity extends BaseV2Activity {
    private BridgeWebView webView;
    private ProgressBar progressBar;
    /**
     * Empty when the Intent has extras without this key. It stays null when the Intent has no
     * extras at all, because the resulting exception is caught in onCreate.
     */
    private String qualityCheckUrl;

    /**
     * Looked up once in onCreate; the picture handler skips the preview when it is null.
     */
    private IMainDispatch mainDispatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_check_h5_report);
        mainDispatch = THServiceManager.get(IMainDispatch.class);
        try {
            qualityCheckUrl = getIntent().getExtras().getString("qualityCheckUrl", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initTitleBar();
        checkGuideIfNeeded();
        requestHasGuide();
        configVideoParams();
    }

    private void checkGuideIfNeeded() {
        // Only binds the web view and progress bar, which requestHasGuide and the progress
        // listener then use.
        webView = this.findViewById(R.id.wb);
        progressBar = this.findViewById(R.id.pb);
    }


    private void requestHasGuide() {
        webView.setWebResourceUrl(qualityCheckUrl);
        webView.loadUrl(qualityCheckUrl);
        // The page may ask for a forced refresh with {"params":{"isForceRefresh":true}}. If params
        // is missing or the data cannot be parsed, false is used instead, so each branch still
        // calls getH5Token.
        webView.registerHandler("getToken", (data, function) -> {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject params = jsonObject.optJSONObject("params");
                if (params != null) {
                    boolean isForceRefresh = params.optBoolean("isForceRefresh");
                    getH5Token(function, isForceRefresh);
                } else {
                    getH5Token(function, false);
                }
            } catch (Exception e) {
                getH5Token(function, false);
                e.printStackTrace();
            }
        });
        webView.registerHandler("getData", (data, function) -> {

            // Replies with the JSON string built by buildH5Params.
            function.onCallBack(buildH5Params());
        });
        webView.registerHandler("viewPicture", (data, function) -> {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // imgs is itself a JSON array string, such as ["a.jpg","b.jpg"], and is parsed
                // into the picture list.
                String imgsString = jsonObject.optString("imgs");
                ArrayList<String> pics = (ArrayList<String>) JSON.parseArray(imgsString, String.class);
                if (mainDispatch != null) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("picList", pics);
                    bundle.putString("checkItemName", "检查项");
                    bundle.putBoolean("isReadOnly", true);
                    bundle.putString("baseUrl", "");
                    // optInt gives 0 when the page sends no index.
                    bundle.putInt("index", jsonObject.optInt("index"));
                    mainDispatch.goOnlineCheckAbnormalPicPreviewActivity(this, bundle, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        webView.setProgressAndTitle(new BridgeWebView.ProgressListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {//载入页面进度条
                progressBar.setProgress(newProgress);//设置进度值

                // The bar is hidden only once loading reports 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });
    }

    private String buildH5Params() {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("apiVersion", "188");
        object.put("channel", AppConfig.CHANNEL);
        // The token is fetched with a lock, which unLockToken releases below, after the object has
        // been built and logged.
        object.put("token", TokenManager.getInstance().getTokenValueWithLock());
        object.put("checkId", 0);
        // the token is left out of the log
        com.alibaba.fastjson.JSONObject logObject = object.clone();
        logObject.remove("token");
        AppLog.e("传给H5的参数：" + logObject.toJSONString());
        TokenManager.getInstance().unLockToken();
        return object.toJSONString();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is no web history, finishTransparent is called and the event still goes on to
        // the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finishTransparent();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);
        MessageInboxViewHolder mHolder = new MessageInboxViewHolder(titleBarRef);
        mHolder.titleView.setText("质检报告");
        mHolder.backView.setVisibility(View.VISIBLE);
        mHolder.backView.setOnClickListener(this::onBackClick);
        TitleBarHelper.setTitleBarColor(this, mHolder.titleBarView, R.color.th_color_white, true);
    }

    private void onBackClick(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void configVideoParams() {
        // Video settings are applied only when the X5 extension is available; otherwise the web
        // view keeps its defaults.
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);//是否使用标准的全屏播放器
            data.putBoolean("supportLiteWnd", true);//是否开启小窗模式
            data.putInt("DefaultVideoScreen", 2);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check keeps destruction from failing if webView was never bound.
        if (webView != null) {
            webView.onDestroy();
        }
        super.onDestroy();
    }

}
