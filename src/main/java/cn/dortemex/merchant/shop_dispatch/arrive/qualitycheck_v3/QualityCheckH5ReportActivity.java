/*
 * Hosts a web page in a bridge web view and answers three named calls from the page: a token
 * request, a request for base parameters and a request to open an image viewer. onCreate reads the
 * page address from the qualityCheckUrl extra, then sets up the title bar, finds the views, loads
 * the page and registers the handlers, and last sets video options. initViews must run before
 * initWebView and configureVideoParams, because both use the webView field it fills. Back
 * navigation, by key or by title button, first walks back through the page history and closes the
 * activity only when there is none left.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.OnlineCheckAbnormalPicPreviewActivity;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.jsbridge.BridgeCallback;
import com.dortemex.android.midlib.lanhu.jsbridge.BridgeWebView;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.token.TokenManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class QualityCheckH5ReportActivity extends BaseV2Activity {
    private BridgeWebView webView;
    private ProgressBar progressBar;
    private String url;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_quality_check_h5_report);
        try {
            // A missing extras bundle throws here; the error is printed and url stays null. A
            // bundle without the key yields an empty string instead.
            this.url = getIntent().getExtras().getString("qualityCheckUrl", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupTitleBar();

        initViews();
        initWebView();
        configureVideoParams();

    }
    /**
     * Starts loading before the handlers are registered. The progress listener moves the bar and
     * hides it once progress reaches 100.
     */
    private void initWebView() {
        webView.setWebResourceUrl(url);
        webView.loadUrl(url);
        //注册H5调app方法的实例，H5取token
        webView.registerHandler("getToken", (data, callBack) -> handleGetToken(data, callBack));
        //该方法用于通知H5获取必要的基础信息
        webView.registerHandler("getData", (data, callBack) -> handleGetData(data, callBack));
        //公共的图片查看器，由app层来实现
        webView.registerHandler("viewPicture", (data, callBack) -> handleViewPicture(data, callBack));
        webView.setProgressAndTitle(new BridgeWebView.OnProgressAndTitleListener() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                progressBar.setProgress(i);
                if (i == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {

            }
        });

    }
    /**
     * Builds the JSON string returned to the page's getData call: fixed apiVersion and checkId
     * values, the build channel and the current token.
     */
    private String buildH5Params() {
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        obj.put("apiVersion", "163");
        obj.put("channel", AppConfig.CHANNEL);
        obj.put("token", TokenManager.getInstance().getTokenValueWithLock());//正常存取存token
        obj.put("checkId", 0);
        com.alibaba.fastjson.JSONObject logObj = (com.alibaba.fastjson.JSONObject) obj.clone();
        // keep the token out of the log
        logObj.remove("token");
        AppLog.e("传给H5的参数：" + logObj.toJSONString());
        // Releases the lock taken by getTokenValueWithLock above, after the token value has been
        // copied into obj.
        TokenManager.getInstance().unLockToken();
        return obj.toJSONString();
    }
    private void initViews() {
        webView = (BridgeWebView) findViewById(R.id.wb);
        progressBar = (ProgressBar) findViewById(R.id.pb);

    }
    /**
     * Reads params.isForceRefresh from the page's JSON and passes it to getH5Token. A missing
     * params object or unparsable data falls back to false, so getH5Token is still called.
     */
    private void handleGetToken(String data, BridgeCallback callback) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            JSONObject paramsObj = jsonObj.optJSONObject("params");
            if (paramsObj != null) {
                boolean isForceRefresh = paramsObj.optBoolean("isForceRefresh");
                // true: forces token refresh by the native side, no need to handle here
                // false: retrieve the token directly from local cache, no need to handle here
                getH5Token(callback, isForceRefresh);
            } else {
                getH5Token(callback, false);
            }
        } catch (Exception e) {
            getH5Token(callback, false);
            e.printStackTrace();
        }
    }

    /**
     * Ignores the incoming data and replies with the string from buildH5Params.
     */
    private void handleGetData(String data, BridgeCallback callback) {
        callback.onCallBack(buildH5Params());
    }

    /**
     * imgs holds a JSON array of strings nested as a string inside data. The preview screen opens
     * read-only at index, which is 0 when absent. Any parse failure is printed and no screen
     * opens.
     */
    private void handleViewPicture(String data, BridgeCallback callback) {
        //data:{"index":1,"imgs":"[]"}
        try {
            JSONObject dataObj = new JSONObject(data);
            String images = dataObj.optString("imgs");
            ArrayList<String> imgsList = (ArrayList<String>) JSON.parseArray(images, String.class);
            Intent picIntent = new Intent(getApplicationContext(), OnlineCheckAbnormalPicPreviewActivity.class);
            picIntent.putStringArrayListExtra("picList", imgsList);
            picIntent.putExtra("checkItemName", "检查项");
            picIntent.putExtra("isReadOnly", true);
            picIntent.putExtra("baseUrl", "");
            picIntent.putExtra("index", dataObj.optInt("index"));
            startActivity(picIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN, so only a back press is
        // intercepted. It is consumed when the page can go back.
        if (keyCode == 4 && event.getAction() == 0) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
                return true;
            } else {
                finishTransparent();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the back button (0 is View.VISIBLE) and routes it to onBackClick, which mirrors the
     * back-key handling.
     */
    private void setupTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(titleView);
        titleBarHolder.titleText.setText("质检报告");
        titleBarHolder.backButton.setVisibility(0);
        titleBarHolder.backButton.setOnClickListener((View.OnClickListener) QualityCheckH5ReportActivity.this::onBackClick);
        StatusBarUtils.setTitleBarColor(this, titleBarHolder.titleBar, R.color.th_color_white, true);
    }

    private void onBackClick(View view) {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finishTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * When getX5WebViewExtension returns null, no video options are set.
     */
    private void configureVideoParams() {
        if (this.webView.getX5WebViewExtension() != null) {
            Bundle videoParams = new Bundle();
            videoParams.putBoolean("standardFullScreen", false);
            videoParams.putBoolean("supportLiteWnd", true);
            videoParams.putInt("DefaultVideoScreen", 2);
            this.webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", videoParams);
        }
    }

    @Override
    protected void onDestroy() {
        // webView is still null if onDestroy runs before initViews assigned it.
        BridgeWebView bridgeWebView = this.webView;
        if (bridgeWebView != null) {
            bridgeWebView.onDestroy();
        }
        super.onDestroy();
    }
}
