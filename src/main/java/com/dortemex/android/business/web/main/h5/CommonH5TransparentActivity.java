/*
 * Shows an H5 page over a transparent web view and window, routed at "/h5/commonTransparent". It
 * reuses CommonH5Activity's config reading, title bar, event handling, back lock and cleanup. Its
 * own layout is used, the progress bar is hidden and the top bar is made transparent. Its private
 * goPage and log-upload helpers repeat the parent's, because the parent's private methods are not
 * visible here.
 */
package com.dortemex.android.business.web.main.h5;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.web.main.LanHuBridgeWebView;
import com.dortemex.android.lib.logbest.LogBest;
import com.dortemex.android.lib.logbest.LogSendListener;
import com.dortemex.android.lib.web.jsbridge.JsCallback;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import event.StatusMessage;
import logging.Logger2;

@Route(path = "/h5/commonTransparent")
public class CommonH5TransparentActivity extends CommonH5Activity {

    @Override
    public void createView() {
        // The parent's createView is not called, so this is the only registration; the inherited
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        container = (FrameLayout)findViewById(R.id.fl_container);
        // The one-argument constructor is used, so the isFromHomePage extra is not read here.
        mWebView = new LanHuBridgeWebView(this);
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The web view paints a transparent background instead of its default.
        mWebView.setBackgroundColor(getResources().getColor(R.color.transparent));
        container.addView(mWebView);
        mProgressBar = (ProgressBar)findViewById(R.id.pb);
        mProgressBar.setVisibility(View.GONE);
        // Same order as the parent: initData must set h5Url and isNeedBar before initTitleBar and
        // the feedback check below.
        try {
            initData();
            initTitleBar();
            registerGoPageHandler();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(h5Url != null && h5Url.contains("lanhuBase/knowledge-base/#/customerService/feedback?isEntrance=true")){
            uploadDailyLog();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_h5_transparent_container;
    }

    /**
     * Delegates to the parent, so the back lock still applies.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBaseEvent(StatusMessage event) {
        super.onBaseEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and sets the top bar color to fully transparent "#00000000".
        changeTopBar(true, false, false, "", "#00000000", true, true, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Calls from createView bind to this private copy, not the parent's.
     */
    private void registerGoPageHandler() {
        mWebView.registerHandler("goPage", (data, jsCallback) -> handleGoPage(data, jsCallback));
    }

    /**
     * Same parsing as the parent's handler: decode, read params.url.Android and route; any failure
     * is caught and printed.
     */
    private static void handleGoPage(String data, JsCallback callback) {
        try {
            String url = URLDecoder.decode(data, "UTF-8");
            JSONObject urlObject = new JSONObject(url);
            JSONObject paramObj = urlObject.optJSONObject("params");
            JSONObject androidObj = paramObj.getJSONObject("url");
            String androidUrl = androidObj.optString("Android");
            Logger2.d("url" + androidUrl);
            RouterHelper.goActivityByRouter(Uri.parse(androidUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads logs for today's date only; the callback logs success without checking the code.
     */
    private static void uploadDailyLog() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            final String today = sdf.format(new Date());
            LogBest.upload(today, today, new LogSendListener() {
                @Override
                public void onLogSendCompleted(int code, byte[] data) {
                    Logger2.e(today + "日志上报成功");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
