/*
 * Shows a construction-order H5 page in the layout's web view, with a bottom technician-sign
 * button. The button is visible only when the "needSign" extra is true. A click starts the signing
 * screen through IBusinessWebService with request code 10001 and the intent's workProcessId. An OK
 * result from that screen is passed on as this activity's result, hides the button and reloads the
 * page. The URL is chosen from H5Config by build type and API environment code.
 */
package com.dortemex.android.business.web.main.h5;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.web.service.IBusinessWebService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

@Route(path = "/h5/ConstructionOrder")
public class ConstructionOrderH5Activity extends BaseH5Activity {
    /**
     * Null when no implementation is registered; a sign click then only records the tracking
     * event.
     */
    private IBusinessWebService webService;
    private ButtonBgUi signButton;

    /**
     * Set only from a serialized H5Config extra. If it is absent, no URL is resolved and isNeedBar
     * keeps its inherited value.
     */
    private H5Config h5Config;

    /**
     * The request code 10001 must match the one checked in onActivityResult.
     */
    @SensorsDataInstrumented
    private void onSignClicked(View view) {
        if (webService != null) {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = new Bundle();
                bundle.putString("workProcessId", intent.getStringExtra("workProcessId"));
                webService.goConstructionSignActivity(this, bundle, 10001);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void createView() {
        // Unlike the common activities, the web view comes from the layout and is not built at
        // runtime.
        mWebView = findViewById(R.id.wb);
        mProgressBar = findViewById(R.id.pb);
        findViewById(R.id.fl_bottom).setVisibility(View.VISIBLE);
        webService = THServiceManager.get(IBusinessWebService.class);
        signButton = findViewById(R.id.bt_bottom);
        signButton.setText("技师签字");
        signButton.setOnClickListener(this::onSignClicked);
        // The button is hidden unless the intent sets needSign to true.
        signButton.setVisibility(getIntent().getBooleanExtra("needSign", false)? View.VISIBLE : View.GONE);
        // Must run before initTitleBar, which reads isNeedBar and h5Config.
        initIntentData();
        initTitleBar();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_common_h5;
    }

    private void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            h5Config = (H5Config)bundle.get("H5Config");
            if (h5Config != null) {
                isNeedBar = h5Config.isNeedBar();
                loadConfiguredUrl();
            }
        }
    }

    /**
     * The same rule as the common activity: debug builds use the UT URL at environment code 50 or
     * above and the work URL below it, and release builds use the release URL.
     */
    private void loadConfiguredUrl() {
        if (h5Config == null) {
            showMsgDialog("提示", "加载H5网页出错，请重新登录后重试。");
            return;
        }
        if (AppConfig.isDebug) {
            if (AppConfig.apiEnvironmentCode >= 50) {
                h5Url = h5Config.getUtUrl();
            } else {
                h5Url = h5Config.getWorkUrl();
            }
        } else {
            h5Url = h5Config.getReleaseUrl();
        }
    }

    protected void initTitleBar() {
        View titleBarRefView = findViewById(R.id.view_title_bar_ref);
        mTitleBarViewController = new TitleBarViews(titleBarRefView);
        // The title is read from h5Config only when the bar is shown.
        if (isNeedBar) {
            mTitleBarViewController.rootContainer.setVisibility(View.VISIBLE);
            mTitleBarViewController.titleView.setText(h5Config.getTitle());
            mTitleBarViewController.backContainer.setVisibility(View.VISIBLE);
            mTitleBarViewController.backContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    backAndFinishActivity();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            // With the bar hidden, the back button gets no click listener.
            mTitleBarViewController.rootContainer.setVisibility(View.GONE);
        }
        setTitleBarColor(mTitleBarViewController.statusBarView, R.color.th_color_white);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code of 10001 and an OK result hand the signing result to the caller, hide the
        // button so it cannot be signed again, and reload the page.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            setResult(RESULT_OK, data);
            signButton.setVisibility(View.GONE);
            mWebView.reload();
        }
    }
}
