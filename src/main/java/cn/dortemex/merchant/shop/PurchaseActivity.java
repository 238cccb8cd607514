/*
 * Shows a full-screen web page for the route "/qpl/mall". onCreate binds the views, configures the
 * web view and hides the system bars. It then posts to the shop gateway, and the success callback
 * loads the returned "token" value directly as the page URL. The chrome client drives the progress
 * bar, and the back, close and reload buttons plus the hardware back key work on the web history.
 * The web view is destroyed in onDestroy.
 */
package cn.dortemex.merchant.shop;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.dortemex.merchant.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.thbase.lanhu.HostConfig;
import com.webank.mbank.web.webview.WeBridgeWebView;

@Route(path = "/qpl/mall")
public class PurchaseActivity extends BaseActivity {
    WeBridgeWebView webView;
    private ImageView closeButton;
    private ImageView preButton;
    private ImageView reloadButton;
    ProgressBar progressBar;

    /**
     * Left empty; this screen's only request goes through doPostJsonRequestV2 in
     * getQiPeiLongToken.
     */
    @Override
    public void userDoInUI(int request, Object params, HttpRequest2 callback, ResponseResult activityCallback) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_h5);
        closeButton = findViewById(R.id.close);
        preButton = findViewById(R.id.pre);
        reloadButton = findViewById(R.id.reload);
        webView = findViewById(R.id.bwv);
        progressBar = findViewById(R.id.pb);
        // This must run after the findViewById calls, because it dereferences webView and all
        // three buttons.
        initWebView();

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // setSystemUiVisibility replaces the flags rather than adding to them. This combined set
        // lays content out under the system bars and hides the status and navigation bars.
        // IMMERSIVE keeps the bars hidden until the user swipes them in.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE);
        // The token is requested last because its success callback loads into the web view
        // configured above.
        getQiPeiLongToken();
    }


    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        // The app cache is capped at 8454272 bytes and stored in the application's cache
        // directory. LOAD_NO_CACHE above still makes normal page loads go to the network.
        webView.getSettings().setAppCacheMaxSize(8454272L);
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // On API 19 and up the web view renders through a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // No URL is intercepted; every navigation gets the default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar becomes GONE. Later loads only bring an INVISIBLE bar back to
                // VISIBLE, so after a GONE they update the value alone.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }

        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only while there is web history. Returning false otherwise lets
                // the activity handle the key as usual.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                    webView.goBack();// 返回前一个页面
                    return true;
                }
                return false;
            }
        });
        preButton.setOnClickListener(view -> onBackClick(view));
        closeButton.setOnClickListener(view -> onCloseClick(view));
        reloadButton.setOnClickListener(view -> onReloadClick(view));
    }

    private void onBackClick(View view){
        // With no history this button does nothing; it never leaves the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCloseClick(View view){
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onReloadClick(View view){
        // When the web view exists the current page reloads; otherwise a new token is requested.
        if(webView != null){
            webView.reload();
        }else{
            getQiPeiLongToken();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void getQiPeiLongToken() {
        // This posts an empty JSON body to the shop gateway endpoint named by the
        // shop_app_get_qpl_token resource.
        doPostJsonRequestV2(getApi(HostConfig.getShopGateWayHost(), R.string.shop_app_get_qpl_token), new JSONObject(), true, true, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                // optString yields "" for a missing key, so a response without a token loads
                // nothing and the page stays blank.
                String token = response.getJsonObject().optString("token");
                if (!TextUtils.isEmpty(token)) {
                    webView.loadUrl(token);
                }
            }

            @Override
            public void failed(int errorCode, String errorContent) {
                // On failure only the error text is shown; the page is not retried.
                showToast(errorContent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy runs.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

}
