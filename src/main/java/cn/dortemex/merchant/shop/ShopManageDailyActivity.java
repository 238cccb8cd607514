/*
 * Hosts a bridge-enabled WebView page without the native title bar. The page URL comes from an
 * H5Config intent extra chosen by build and environment flags, and getDailyH5Url is used when no
 * URL is set. The page can ask for a token, a screenshot or closing the activity through named
 * bridge handlers. The buttonHeight field links a screenshot request to a capture that may finish
 * only after a storage permission prompt. Back presses move through the page history before the
 * activity finishes.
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

public class ShopManageDailyActivity extends BaseV2Activity {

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
        // enableSlowWholeDocumentDraw only works if called before any WebView exists, so it must
        // come ahead of setContentView.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(cn.dortemex.merchant.R.layout.activity_ban_pen_web);
        // Injection must come before hideTitleBar and initWebView, which use the injected views.
        ViewUtils.inject(this);

        hideTitleBar();
        // url is set here and read in initWebView, so this order is required.
        loadH5Config();
        initWebView();
        enableVideoParams();
    }

    /**
     * For a release build the release URL is used. In debug, an apiEnvironmentCode of 50 or above
     * picks the UT URL, and a lower value, such as 20, picks the work URL. A missing extra leaves
     * url null for the fallback in initWebView.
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
        // A null or empty url is replaced by getDailyH5Url() for both the resource URL and the
        // page load.
        webView.setWebResourceUrl(TextUtils.isEmpty(url) ? getDailyH5Url() : url);
        webView.loadUrl(TextUtils.isEmpty(url) ? getDailyH5Url() : url);
        webView.setDrawingCacheEnabled(true);

        // Each name is what the page uses to invoke a handler. Each handler gets the request JSON
        // as a string plus the callback for its reply.
        webView.registerHandler("getToken", (data, function) -> handleGetToken(data, function));
        webView.registerHandler("screenShot", (data, function) -> handleScreenShot(data, function));
        webView.registerHandler("closePage", (data, function) -> handleClosePage(data, function));

        webView.setProgressAndTitle(new BridgeWebView.ProgressAndTitleListener() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int progressChanged) {
                // Values run from 0 to 100. Reaching 100 hides the bar for good within this
                // activity.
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
     * Reads params.isForceRefresh from the request JSON. A missing params object, a missing key or
     * a parse failure all result in getH5Token(callback, false).
     */
    private void handleGetToken(String data, BridgeCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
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
     * Last requested button height in dp. Both the immediate capture and the delayed permission
     * result read it.
     */
    private int buttonHeight;

    private void handleScreenShot(String data, BridgeCallback callback) {
        // The default 0 applies when parsing fails or buttonHeight is absent. For example, a
        // payload with "buttonHeight": 60 sets 60 dp.
        int height = 0;
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("params") && jsonObject.getJSONObject("params").has("buttonHeight")) {
                height = jsonObject.getJSONObject("params").optInt("buttonHeight");
                AppLog.e("buttonHeight" + height);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Assigned on every request, so a bad payload clears any earlier height back to 0.
        buttonHeight = height;

        // If permission is already held, the capture runs right away. Otherwise the result may
        // come back through onPermissionsGranted or onPermissionsDenied.
        PermissionHelper.requestStorage(this, new PermissionCallback() {
            @Override
            public void onHasPermission() {
                ScreenshotUtil.captureX5WebViewUnSharp(ShopManageDailyActivity.this, webView, DensityUtils2.dp2px(ShopManageDailyActivity.this, buttonHeight), null);
            }

            @Override
            public void onUserCancelPermission(String ... afterMessage) {
                showToast("截图失败，请打开读写手机存储权限");
            }
        });
    }

    /**
     * The request content and callback are not used; the activity just finishes.
     */
    private void handleClosePage(String data, BridgeCallback callback) {
        finishTransparent();
    }

    private void enableVideoParams() {
        // Without the X5 extension, for example on the system WebView, no video parameters are
        // sent.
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
        // It goes back in web history and returns true if possible. Otherwise it finishes and
        // continues to the superclass handler.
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
        // Request code 10 is the only one acted on. The capture uses dp2px of the stored
        // buttonHeight.
        if (requestCode == 10) {
            ScreenshotUtil.captureX5WebViewUnSharp(ShopManageDailyActivity.this, webView, DensityUtils2.dp2px(ShopManageDailyActivity.this, buttonHeight), null);
        }
    }

    @Override
    protected void onPermissionsDenied(int requestCode, String[] perms) {
        // Denials for other codes are ignored here.
        if (requestCode == 10) {
            showToast("截图失败，请打开读写手机存储权限");
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass teardown runs.
        if (webView != null) {
            webView.onDestroy();
        }

        super.onDestroy();
    }
}
