/*
 * Network-test page that reports its result through analytics. createView sets a fixed test URL
 * and wires an upload button to runNetworkTest, which makes the page's primary button click via
 * JavaScript, reads the first clipboard item as the result, then logs and tracks it.
 * lastClickTime4 is reset both on each accepted press and when a page finishes loading, so presses
 * within 500 ms of either are turned away.
 */
package com.dortemex.android.business.web.main.h5;

import android.content.ClipboardManager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import logging.Logger2;

/**
 * 网络检测H5页
 */

@Route(path = "/h5/networkTest")
public class PingTestActivity extends CommonH5Activity {

    private long lastClickTime4;

    @SensorsDataInstrumented
    private void runNetworkTest(View view) {
        // For example, a load ending at t=800 and a press at t=1000 gives 200 < 500, so only the
        // "please wait" toast is shown.
        if (System.currentTimeMillis() - lastClickTime4 < 500) {
            showToast("正在检测,请稍等");
            // trackViewOnClick is called on every exit path, so each press is recorded once
            // whatever the outcome.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        lastClickTime4 = System.currentTimeMillis();
        String url = "javascript:(function(){document.querySelector(\"button.uw-btn.uw-btn-primary\").click()})();";
        mWebView.loadUrl(url);
        JSHookAop.loadUrl(mWebView, url);

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        String copyResult = "";
        try {
            // A missing clip, an empty clip or an item without text throws here; the catch then
            // reports nothing and returns early.
            copyResult = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("未获取到检测结果");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        Logger2.e("检测结果:" + copyResult);
        // The result is sent as a click on element "network_test_result" for this page's route,
        // with the result text as the element content.
        SensorBuryData.trackClickElement("network_test_result", "/h5/networkTest", "检测结果:" + copyResult, "");
        showToast("结果已经上传成功");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        backAndFinishActivity();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void afterPageLoadEnd() {
        super.afterPageLoadEnd();
        lastClickTime4 = System.currentTimeMillis();
    }

    @Override
    public void createView() {
        super.createView();
        h5Url = "https://ping.huatuo.qq.com/shop-gateway.example";
        ButtonBgUi bt_upload_result = findViewById(R.id.bt_upload_result);
        bt_upload_result.setOnClickListener(v -> {
            runNetworkTest(v);
        });

        mTitleBarViewController.backContainer.setVisibility(View.VISIBLE);
        mTitleBarViewController.backContainer.setOnClickListener(v -> {
            onBackClick(v);
        });
        setTitleBarColor(mTitleBarViewController.statusBarView, R.color.th_color_white);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ping_test_h5_container;
    }
}
