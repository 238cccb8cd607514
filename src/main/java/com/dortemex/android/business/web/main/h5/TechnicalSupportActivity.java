/*
 * Hosts the support H5 page in a bridge web view. createView binds the web view and progress bar,
 * then reads an H5Config from the intent extras, or builds a default one pointing at the support
 * home path on AppConfig's host. It then picks the URL for the current build environment and sets
 * up the title bar. initIntentData must run before initTitleBar, since the bar reads isNeedBar and
 * the config's title.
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
import com.dortemex.android.lib.util.SoftKeyboardAssist;

/**
 * 技术支持
 */
@Route(path = "/h5/technicalSupport")
public class TechnicalSupportActivity extends BaseH5Activity {
    private H5Config h5Config;

    /**
     * When the intent has no extras at all, h5Config stays null and h5Url is left unchanged.
     */
    private void initIntentData() {
        Bundle intent = getIntent().getExtras();
        if (intent!=null){
            h5Config = (H5Config) intent.get("H5Config");
            if(h5Config!=null){
                isNeedBar = h5Config.isNeedBar();
                updateWebUrl();
            }else{
                // The default config hides the title bar and uses the same URL for release, work
                // and UT.
                h5Config = new H5Config();
                h5Config.setNeedBar(false);
                h5Config.setReleaseUrl(AppConfig.getYuenHost() + "/subPackages/support/home/index");
                h5Config.setWorkUrl(AppConfig.getYuenHost() + "/subPackages/support/home/index");
                h5Config.setUtUrl(AppConfig.getYuenHost() + "/subPackages/support/home/index");
                h5Config.setTitle("技术支持");
                updateWebUrl();
            }
        }
    }

    /**
     * Debug builds choose by apiEnvironmentCode: 50 or above uses the UT URL and below that the
     * work URL, e.g. 49 gives the work URL; release builds always use the release URL.
     */
    private void updateWebUrl(){
        if (AppConfig.isDebug){
            if (AppConfig.apiEnvironmentCode >= 50) {
                h5Url = h5Config.getUtUrl();
            }else {
                h5Url = h5Config.getWorkUrl();
            }
        }else {
            h5Url = h5Config.getReleaseUrl();
        }
    }

    @Override
    public void createView() {
        mWebView = (LanHuBridgeWebView) findViewById(R.id.wb);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        // Any exception from intent parsing or title setup is printed and swallowed, so the
        // activity still shows its layout.
        try {
            initIntentData();
            initTitleBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_h5;
    }

    protected void initTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        mTitleBarViewController = new TitleBarViews(titleView);
        if (isNeedBar) {
            mTitleBarViewController.rootContainer.setVisibility(View.VISIBLE);
            mTitleBarViewController.titleView.setText(h5Config.getTitle());
            mTitleBarViewController.backContainer.setVisibility(View.VISIBLE);
            mTitleBarViewController.backContainer.setOnClickListener(view -> {
                backAndFinishActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        } else {
            mTitleBarViewController.rootContainer.setVisibility(View.GONE);
        }
        // The status bar colour is set whether or not the title bar is shown.
        setTitleBarColor(mTitleBarViewController.statusBarView, R.color.th_color_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoftKeyboardAssist.assistActivity(this );
    }
}
