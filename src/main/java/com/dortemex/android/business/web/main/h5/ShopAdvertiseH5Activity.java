/*
 * Shows a store advertising H5 page whose URL comes from an H5Config in the intent extras or,
 * without one, from getShopAdvertiseUrl with the title bar turned off. createView reads the intent
 * before anything else because initTitleBar depends on isNeedBar and h5Config, then finds the web
 * view, applies video parameters and builds the title bar.
 */
package com.dortemex.android.business.web.main.h5;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.web.main.LanHuBridgeWebView;

/**
 * 门店广告 H5
 */
@Route(path = "/h5/shopAdvertise")
public class ShopAdvertiseH5Activity extends BaseH5Activity {

    private H5Config h5Config;

    @Override
    public void createView() {

        initIntentData();

        mWebView = (LanHuBridgeWebView) findViewById(R.id.wb);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);

        initVideoParams();
        initTitleBar();
    }

    private void initVideoParams() {
        // Video parameters are pushed only when the X5 extension is present.
        if (mWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏；
            data.putBoolean("supportLiteWnd", true);//false：关闭小窗；true：开启小窗；
            data.putInt("DefaultVideoScreen", 2);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void initIntentData() {
        String url;

        if (getIntent().getExtras() != null) {
            // Missing extras or a missing key leave h5Config null, which selects the fallback
            // branch below.
            h5Config = (H5Config) getIntent().getExtras().get("H5Config");
        }

        if (h5Config != null) {

            // Debug builds use the work URL for environment codes below 50 and the UT URL
            // otherwise, so code 49 gives getWorkUrl and code 50 gives getUtUrl; release builds
            // use getReleaseUrl.
            if (AppConfig.isDebug) {
                if (AppConfig.apiEnvironmentCode < 50)
                    url = h5Config.getWorkUrl();
                else
                    url = h5Config.getUtUrl();
            } else {
                url = h5Config.getReleaseUrl();
            }
            h5Url = url;
        } else {
            // Without a config there is no title to show, so the bar is turned off.
            isNeedBar = false;
            h5Url = getShopAdvertiseUrl();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_advertise_h5;
    }

    protected void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);
        mTitleBarViewController = new TitleBarViews(titleBar);

        // initIntentData clears isNeedBar whenever h5Config is null, which keeps getTitle from
        // being called on a null config.
        if (isNeedBar) {
            mTitleBarViewController.rootContainer.setVisibility(View.VISIBLE);
            mTitleBarViewController.titleView.setText(h5Config.getTitle());
            mTitleBarViewController.backContainer.setVisibility(View.VISIBLE);
            mTitleBarViewController.backContainer.setOnClickListener(v -> {
                backAndFinishActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            mTitleBarViewController.rootContainer.setVisibility(View.GONE);
        }

        // The status bar view is colored white in both branches.
        setTitleBarColor(mTitleBarViewController.statusBarView, R.color.th_color_white);
    }

}
