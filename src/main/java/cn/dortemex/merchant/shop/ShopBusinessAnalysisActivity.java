/*
 * Shows a web page inside a JavaScript-bridge WebView, with the native title bar hidden. onCreate
 * reads an H5Config extra to choose the page URL, then loads it. It registers three handlers that
 * the page can call: getToken, screenShot and closePage. A screenShot request saves its button
 * height in a field, so both permission paths read the same value when they take the capture. The
 * back key moves back through the web history before it closes the activity.
 */
package cn.dortemex.merchant.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.lib_dialog.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.jsbridge.BridgeCallback;
import com.dortemex.android.midlib.lanhu.jsbridge.BridgeWebView;
import com.dortemex.android.midlib.lanhu.jsbridge.ScreenshotUtil;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionHelper;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopBusinessAnalysisActivity extends BaseV2Activity {

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(cn.dortemex.merchant.R.id.ll_title_bar)
    private LinearLayout titleBar;
    @ViewInject(cn.dortemex.merchant.R.id.wb)
    private BridgeWebView webView;
    @ViewInject(cn.dortemex.merchant.R.id.pb)
    private ProgressBar progressBar;
    @ViewInject(R.id.status_bar)
    private View statusBar;

    private String url;
    private H5Config h5Config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView inflates the WebView, because the platform only honours
        // this switch before any WebView is created.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(cn.dortemex.merchant.R.layout.activity_ban_pen_web);
        // This fills every @ViewInject field. Each later step dereferences those views, so it must
        // run first.
        ViewUtils.inject(this);

        hideTitleBar();
        // loadH5Config must come before initWebView, because initWebView reads url.
        loadH5Config();
        initWebView();
        enableVideoParams();
    }

    /**
     * Release builds use getReleaseUrl. Debug builds use getUtUrl when apiEnvironmentCode is 50 or
     * more, and getWorkUrl otherwise; for example, debug with code 60 gives getUtUrl. With no
     * extras or no H5Config extra, url stays null.
     */
    private void loadH5Config() {
        if (getIntent().getExtras() != null) {
            h5Config = (H5Config) getIntent().getExtras().get("H5Config");
        }

        if (h5Config != null) {
            if (AppConfig.isDebug) {
                if (AppConfig.apiEnvironmentCode >= 50) {
                    url = h5Config.getUtUrl();
                } else {
                    url = h5Config.getWorkUrl();
                }
            } else {
                url = h5Config.getReleaseUrl();
            }
        }
    }

    private void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    private void initWebView() {
        // A null or empty url falls back to getDailyH5Url(). The same choice feeds both the
        // resource URL and the loaded URL.
        webView.setWebResourceUrl(TextUtils.isEmpty(url) ? getDailyH5Url() : url);
        webView.loadUrl(TextUtils.isEmpty(url) ? getDailyH5Url() : url);
        webView.setDrawingCacheEnabled(true);

        // The first argument is the name the page uses to call each handler. Each lambda passes on
        // the raw JSON string and the reply callback.
        webView.registerHandler("getToken", (data, function) -> handleGetToken(data, function));
        webView.registerHandler("screenShot", (data, function) -> handleScreenShot(data, function));
        webView.registerHandler("closePage", (data, function) -> handleClosePage(data, function));

        webView.setProgressAndTitle(new BridgeWebView.ProgressAndTitleListener() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int progressChanged) {
                // Progress runs 0 to 100. The bar is hidden at 100, and nothing here shows it
                // again for later pages.
                progressBar.setProgress(progressChanged);
                if (progressChanged == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String title) {
                tvTitle.setText(title);
            }
        });
        StatusBarUtils.setTitleBarColor(this, statusBar, cn.dortemex.merchant.R.color.th_color_white, true);
    }

    /**
     * Expects a string like {"params":{"isForceRefresh":true}}. If params is missing, the key is
     * absent (optBoolean gives false), or the JSON fails to parse, getH5Token is called with
     * false. Every path hands the callback on exactly once.
     */
    private void handleGetToken(String s, BridgeCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONObject params = jsonObject.optJSONObject("params");
            if (params != null) {
                getH5Token(callback, params.optBoolean("isForceRefresh"));
            } else {
                getH5Token(callback, false);
            }
        } catch (Exception e) {
            getH5Token(callback, false);
            e.printStackTrace();
        }
    }

    /**
     * Height in dp from the latest screenShot request. It is kept as a field because the capture
     * may run later, from onPermissionsGranted.
     */
    private int buttonHeight;

    private void handleScreenShot(String s, BridgeCallback callback) {
        // Stays 0 if params or buttonHeight is missing or the JSON is malformed. For example,
        // {"params":{"buttonHeight":48}} gives 48, which dp2px converts to pixels at capture time.
        int height = 0;
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.has("params") && jsonObject.getJSONObject("params").has("buttonHeight")) {
                height = jsonObject.getJSONObject("params").optInt("buttonHeight");
                AppLog.e("buttonHeight" + height);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The field is always overwritten, so a malformed request resets it to 0 instead of
        // reusing an older height.
        buttonHeight = height;

        // If storage access is already granted, the capture happens at once. Otherwise the outcome
        // can arrive through the callback or the two permission overrides below.
        PermissionHelper.requestStorage(this, new PermissionCallback() {
            @Override
            public void onHasPermission() {
                ScreenshotUtil.captureX5WebViewUnSharp(ShopBusinessAnalysisActivity.this, webView, DensityUtils2.dp2px(ShopBusinessAnalysisActivity.this, buttonHeight), null);
            }

            @Override
            public void onUserCancelPermission(String ... afterMessage) {
                showToast("截图失败，请打开读写手机存储权限");
            }
        });
    }

    /**
     * Both data and callback are ignored; the page only closes the activity.
     */
    private void handleClosePage(String s, BridgeCallback callback) {
        finishTransparent();
    }

    private void enableVideoParams() {
        // A null extension means the X5 kernel is not in use, so the video parameters are skipped.
        if (webView.getX5WebViewExtension() != null) {
            // 设置 X5 内核的视频播放参数
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", true);
            data.putInt("DefaultVideoScreen", 2);

            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If there is web history, it goes back and consumes the key. On the first page it calls
        // finishTransparent and then still passes the event to the base handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finishTransparent();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPermissionsGranted(int requestCode, String[] perms) {
        // Only request code 10 triggers a capture, using the buttonHeight stored by the last
        // screenShot request.
        if (requestCode == 10) {
            ScreenshotUtil.captureX5WebViewUnSharp(ShopBusinessAnalysisActivity.this, webView, DensityUtils2.dp2px(ShopBusinessAnalysisActivity.this, buttonHeight), null);
        }
    }

    @Override
    protected void onPermissionsDenied(int requestCode, String[] perms) {
        // A denial for any other request code shows nothing here.
        if (requestCode == 10) {
            showToast("截图失败，请打开读写手机存储权限");
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before super.onDestroy so it is torn down while the activity
        // still exists.
        if (webView != null) {
            webView.onDestroy();
        }

        super.onDestroy();
    }
}
