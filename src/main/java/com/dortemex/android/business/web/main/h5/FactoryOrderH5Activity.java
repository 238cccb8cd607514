/*
 * Shows an H5 page described by an H5Config intent extra inside a web view created in code and
 * added to a container layout. initData picks the URL for the current build and environment, and
 * initTitleBar titles the page from the same config. The page's goPage calls are decoded and
 * routed to a native screen. A StatusMessage event with code 500 is sent back to the page's stored
 * result callback as "selectProduct". EventBus registration starts in createView and ends in
 * onDestroy.
 */
package com.dortemex.android.business.web.main.h5;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.web.main.LanHuBridgeWebView;
import com.dortemex.android.lib.web.jsbridge.JsCallback;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import event.StatusMessage;
import logging.Logger2;

@Route(path = "/h5/FactoryOrder")
public class FactoryOrderH5Activity extends CommonH5Activity {

    FrameLayout mContainerLayout;
    protected H5Config mH5Config;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mH5Config = (H5Config) bundle.get("H5Config");
            if (mH5Config != null) {
                isNeedBar = mH5Config.isNeedBar();
                // Debug builds with apiEnvironmentCode of 50 or more use the UT URL; for example,
                // 60 gives getUtUrl(). Lower debug codes use the work URL, and release builds
                // always use the release URL.
                if (AppConfig.isDebug) {
                    if (AppConfig.apiEnvironmentCode >= 50) {
                        h5Url = mH5Config.getUtUrl();
                    } else {
                        h5Url = mH5Config.getWorkUrl();
                    }
                } else {
                    h5Url = mH5Config.getReleaseUrl();
                }
                Logger2.e("Robin",h5Url);
            }

            //接收知识库相关信息
            mWebView.knowledgeUrl = (String) bundle.get("knowledgeInfo");
        }
    }

    @Override
    protected void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        mTitleBarViewController = new TitleBarViews(view);
        // Depends on initData having set mH5Config; if it is null this throws, and createView's
        // catch swallows it.
        mTitleBarViewController.titleView.setText(mH5Config.getTitle());
        mTitleBarViewController.backContainer.setVisibility(View.VISIBLE);
        mTitleBarViewController.backContainer.setOnClickListener((v) -> {
            // Unlike the "My" page, back here leaves the activity instead of walking web history.
            backAndFinishActivity();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (isNeedBar) {
            mTitleBarViewController.rootContainer.setVisibility(View.VISIBLE);
            mTitleBarViewController.lineView.setVisibility(View.VISIBLE);
        } else {
            mTitleBarViewController.rootContainer.setVisibility(View.GONE);
            mTitleBarViewController.lineView.setVisibility(View.GONE);
        }
        setTitleBarColor(mTitleBarViewController.statusBarView, R.color.th_color_white);
    }

    @Override
    public void createView() {
        EventBus.getDefault().register(this);
        mContainerLayout = findViewById(R.id.fl_container);
        // Built in code before initData and initTitleBar because both use it, and the progress bar
        // is found after it is added.
        mWebView = new LanHuBridgeWebView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        mContainerLayout.addView(mWebView);
        mProgressBar = findViewById(R.id.pb);
        // Any failure in these three steps is printed and ignored, so later steps in the block are
        // skipped.
        try {
            initData();
            initTitleBar();
            registerGoPageHandler();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_h5_container;
    }

    @Override
    @Subscribe
    public void onBaseEvent(StatusMessage userEvent) {
        // Only code 500 is handled, and only once the web view exists; the message string is
        // passed through unchanged under "selectProduct".
        if (userEvent.getCode() == 500 && mWebView != null) {
            String msg = userEvent.getMsg();
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("selectProduct", msg);
            mWebView.defaultCallBackJson(mWebView.resultCallback, true, "", jsonObject);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the views are removed and before super.onDestroy, so no event
        // arrives once teardown has begun.
        EventBus.getDefault().unregister(this);
        if (mContainerLayout != null)
            mContainerLayout.removeAllViews();
        super.onDestroy();
    }

    private void registerGoPageHandler() {

        mWebView.registerHandler("goPage", (data, function) -> {
            handleGoPage(data, function);
        });
    }

    /**
     * Decodes the URL-encoded bridge payload as UTF-8, reads params.url.Android and routes to it
     * as a URI. getJSONObject throws when "url" is missing, and that failure, like bad JSON, is
     * caught and only printed.
     */
    private static void handleGoPage(String data, JsCallback function) {
        try {
            String decode = URLDecoder.decode(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(decode);
            JSONObject params = jsonObject.optJSONObject("params");
            JSONObject urlObject = params.getJSONObject("url");

            String url = urlObject.optString("Android");
            Logger2.d("url" + url);
            RouterHelper.goActivityByRouter(Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
