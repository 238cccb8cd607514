/*
 * Shows a used-car report page whose URL comes from SecondCheckWebActivity.exportUrl, with its
 * title bar hidden. createView binds the views first and then registers a single "submitOrBack"
 * handler for the page. A type of "1" closes the page at once. Any other type posts
 * OperationResult(1001) on the default EventBus and closes the page 1.5 seconds later.
 */
package com.dortemex.android.business.web.main.h5;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.lib.web.jsbridge.JsCallback;

import java.net.URLDecoder;

import event.OperationResult;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@Route(path = "/h5/SecondCarReport")
public class SecondCarReportWebActivity extends BaseH5Activity {

    private void registerHandlers() {
        mWebView.registerHandler("submitOrBack", (data, callback) -> {
            handleSubmitOrBack(data, callback);
        });
    }

    private void initIntentData() {
        // The static field is read at creation, so whatever value it holds at that moment is the
        // page that loads.
        h5Url = SecondCheckWebActivity.exportUrl;
    }

    private void initTitleBar() {
        mTitleBarViewController.rootContainer.setVisibility(View.GONE);
    }

    private void setupVideoParams() {
        if (mWebView.getX5WebViewExtension() != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("standardFullScreen", false);
            //true表示标准全屏，false表示X5全屏；不设置默认false
            bundle.putBoolean("supportLiteWnd", true);
            //false：关闭小窗；true：开启小窗；不设置默认true
            bundle.putInt("DefaultVideoScreen", 2);
            mWebView.getX5WebViewExtension()
                    .invokeMiscMethod("setVideoParams", bundle);
        }
    }

    private void handleSubmitOrBack(String data, JsCallback callback) {
        try {
            // The payload arrives URL-encoded, e.g.
            // %7B%22params%22%3A%7B%22type%22%3A%221%22%7D%7D decodes to {"params":{"type":"1"}},
            // which closes the page immediately.
            data = URLDecoder.decode(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(data);
            JSONObject params = jsonObject.optJSONObject("params");
            if (params.optString("type").equals("1")) {
                finishTransparent();
            } else {
                EventBus.getDefault()
                        .post(new OperationResult(1001));

                // The 1500 ms delay separates posting the event from closing the page.
                postDelayed(() -> finishTransparent(), 1500);
            }
        } catch (Exception e) {
            // Decode or parse errors are only printed, and the page stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void createView() {
        mWebView = findViewById(R.id.wb);
        mProgressBar = findViewById(R.id.pb);
        // The controller is built on viewTitleBar here because initTitleBar then hides its root
        // container.
        View root = findViewById(R.id.viewTitleBar);
        mTitleBarViewController = new TitleBarViews(root);
        initIntentData();

        initTitleBar();
        registerHandlers();
        setupVideoParams();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_used_car_web;
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.onDestroy();
        }
        super.onDestroy();
    }
}
