/*
 * An H5 screen for the technical support page. It uses an H5Config from the intent when one is
 * present, and otherwise builds a default config whose three URLs all point to the same support
 * path on the H5 host. createView reads the config and chooses h5Url, then sets up the title bar;
 * an exception in either step is caught and printed, so the screen continues with whatever was set
 * before it.
 */
package cn.dortemex.merchant.shop_dispatch.arrive_v2.activity;

import android.os.Bundle;
import android.view.View;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.main.h5.BaseH5Activity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.business.base.model.H5Config;

public class TechnicalSupportActivity extends BaseH5Activity {

    private H5Config h5Config;

    @Override
    public void createView() {
        mWebView = findViewById(R.id.wb);
        mProgressBar = findViewById(R.id.pb);
        // Reading the config has to come first because the title bar setup reads isNeedBar and
        // h5Config.
        try {
            requestHasGuide();
            checkGuideIfNeeded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestHasGuide() {
        Bundle extras = getIntent().getExtras();
        // With no extras at all, the fallback config below is used.
        this.h5Config = extras != null ? (H5Config) extras.get("H5Config") : null;
        if (h5Config != null) {
            isNeedBar = h5Config.isNeedBar();
            // Despite its name, this only chooses h5Url from the config now in h5Config.
            buildCarInfoJson();
        } else {
            // isNeedBar is not assigned from this fallback config, so the inherited value stays in
            // effect.
            this.h5Config = new H5Config();
            h5Config.setNeedBar(false);
            // All three URLs are the same, so the build and envType choice in buildCarInfoJson
            // always yields this page.
            h5Config.setReleaseUrl(getH5Host() + "/h5/technician/#/support/index");
            h5Config.setWorkUrl(getH5Host() + "/h5/technician/#/support/index");
            h5Config.setUtUrl(getH5Host() + "/h5/technician/#/support/index");
            h5Config.setTitle("技术支持");
            buildCarInfoJson();
        }
    }

    /**
     * When isNeedBar is set it shows the config title and a back button that leaves the screen,
     * and otherwise it hides the bar; the white colour is applied either way.
     */
    protected void checkGuideIfNeeded() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        mTitleBarViewController = new MessageInboxViewHolder(view);

        if (isNeedBar) {
            mTitleBarViewController.titleBarContainer.setVisibility(View.VISIBLE);
            mTitleBarViewController.titleTextView.setText(h5Config.getTitle());
            mTitleBarViewController.backButton.setVisibility(View.VISIBLE);
            mTitleBarViewController.backButton.setOnClickListener(v -> onMediaClick(v));
        } else {
            mTitleBarViewController.titleBarContainer.setVisibility(View.GONE);
        }

        setTitleBarColor(mTitleBarViewController.titleBarLayout, R.color.th_color_white);

    }

    private void onMediaClick(View v) {
        backAndFinishActivity();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_h5;
    }

    /**
     * Release builds use the release URL, and debug builds use the UT URL when envType is 50 or
     * more, else the work URL.
     */
    private void buildCarInfoJson() {
        if (AppConfig.isDebug) {
            if (AppConfig.envType >= 50) {
                h5Url = h5Config.getUtUrl();
            } else {
                h5Url = h5Config.getWorkUrl();
            }
        } else {
            h5Url = h5Config.getReleaseUrl();
        }
    }
}
