/*
 * Web page for the used-car inspection report. It loads the URL exported by SecondCheckWebActivity
 * into the bridge web view, hides the title bar's right action, and listens for the page's
 * submitOrBack call. That call either just closes this page or also tells the check-item screen to
 * close.
 */
package cn.dortemex.merchant.second_car;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.main.h5.BaseH5Activity;

import com.dortemex.android.business.base.event.BaseEvent;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.jsbridge.BridgeWebView;
import com.dortemex.android.midlib.lanhu.jsbridge.JsCallback;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SecondCarReportWebActivity extends BaseH5Activity {

    @Override
    public void createView() {
        mWebView = findViewById(R.id.wb);
        mProgressBar = findViewById(R.id.pb);
        mTitleBarViewController = new MessageInboxViewHolder(findViewById(R.id.viewTitleBar));
        checkGuideIfNeeded();
        requestHasGuide();
        buildCarInfoJson();
        requestTakePhoto();
    }

    private void checkGuideIfNeeded() {
        h5Url = SecondCheckWebActivity.exportUrl;
    }

    private void requestHasGuide() {
        mTitleBarViewController.rightActionView.setVisibility(View.GONE);
    }

    private void buildCarInfoJson() {

        // The page calls submitOrBack with URL-encoded JSON that carries params.type.
        mWebView.registerHandler("submitOrBack", (data, functionInJs) -> {
            prepareScanCamera(data, functionInJs);
        });
    }

    private void prepareScanCamera(String data, JsCallback functionInJs) {
        try {
            String result = URLDecoder.decode(data, "UTF-8");
            JSONObject json = new JSONObject(result);
            JSONObject params = json.optJSONObject("params");
            String type = params.optString("type");
            // A type of "1" closes the page at once. Any other value posts event 1001, which
            // CheckProjectItemActivity closes on, and closes this page 1500 ms later. A missing
            // params object or malformed JSON throws inside the try and is only logged.
            if (type.equals("1")) {
                finishTransparent();
            } else {
                // 通知检测项目页关闭，稍后关闭本页
                EventBus.getDefault().post(new BaseEvent(1001));
                new Handler(getMainLooper()).postDelayed(this::finishTransparent, 1500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestTakePhoto() {
        // The video parameters apply only when the X5 extension is present; otherwise this step is
        // skipped.
        if (mWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", true);
            data.putInt("DefaultVideoScreen", 2);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the web view before the base class teardown.
        if (mWebView != null) {
            mWebView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_used_car_web;
    }
}
