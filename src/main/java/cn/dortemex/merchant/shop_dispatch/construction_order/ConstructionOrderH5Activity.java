/*
 * Hosts a construction-order H5 page in the shared web container and adds a bottom button for the
 * technician signature. createView wires the views first. Then requestHasGuide reads the H5Config
 * extra to set isNeedBar and choose h5Url, and after that checkGuideIfNeeded builds the title bar
 * from the same config. Tapping the button opens the signing screen with request code 10001. A
 * successful result is passed back to this screen's caller, the button is hidden and the page
 * reloads.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.main.h5.BaseH5Activity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.jsbridge.BridgeWebView;
import com.dortemex.android.platform.dispatch.checkcar.ICheckCarDispatch;
import com.dortemex.android.business.base.model.H5Config;

public class ConstructionOrderH5Activity extends BaseH5Activity {

    /**
     * Looked up from THServiceManager in createView; when it is null, tapping sign opens nothing
     * and only the click is tracked.
     */
    private ICheckCarDispatch checkCarDispatch;
    private ButtonBgUi bottomButton;
    private H5Config h5Config;


    @Override
    public void createView() {
        mWebView = (BridgeWebView) findViewById(R.id.wb);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        findViewById(R.id.fl_bottom).setVisibility(View.VISIBLE);
        checkCarDispatch = THServiceManager.get(ICheckCarDispatch.class);
        bottomButton = findViewById(R.id.bt_bottom);
        bottomButton.setText("技师签字");
        bottomButton.setOnClickListener(this::onSignClick);
        // The button shows only when the launching intent sets needSign to true; a missing extra
        // hides it.
        bottomButton.setVisibility(getIntent().getBooleanExtra("needSign", false) ? View.VISIBLE : View.GONE);
        // Must run before checkGuideIfNeeded, which reads the isNeedBar value and the h5Config
        // title set here.
        requestHasGuide();
        checkGuideIfNeeded();
    }

    private void onSignClick(View view) {
        if (checkCarDispatch != null) {
            Bundle bundle = new Bundle();
            // A missing workProcessId extra is sent as 0.
            bundle.putInt("workProcessId", getIntent().getIntExtra("workProcessId", 0));
            checkCarDispatch.goConstructionSignActivity(this, bundle, 10001);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void requestHasGuide() {//获取配置
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            h5Config = (H5Config) mBundle.get("H5Config");
            if (h5Config != null) {
                isNeedBar = h5Config.isNeedBar();
                buildCarInfoJson();
            }
        }
    }

    protected void checkGuideIfNeeded() {
        View titleBarModel = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        mTitleBarViewController = new MessageInboxViewHolder(titleBarModel);
        if (isNeedBar) {
            mTitleBarViewController.titleBarContainer.setVisibility(View.VISIBLE);
            mTitleBarViewController.titleTextView.setText(h5Config.getTitle());
            mTitleBarViewController.backButton.setVisibility(View.VISIBLE);
            mTitleBarViewController.backButton.setOnClickListener(this::onMediaClick);
        } else {
            mTitleBarViewController.titleBarContainer.setVisibility(View.GONE);
        }
        setTitleBarColor(mTitleBarViewController.titleBarBackground, R.color.th_color_white);
    }

    private void onMediaClick(View view) {
        backAndFinishActivity();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void buildCarInfoJson() {
        if (h5Config == null) {
            showMsgDialog("提示", "加载H5网页出错，请重新登录后重试。");
            return;
        }
        // Debug builds pick the URL by environment code: 50 or above uses the UT URL and anything
        // lower the work URL, so a code of 49 loads the work page. Release builds always use the
        // release URL.
        if (AppConfig.isDebug)//如果是测试
        {
            if (AppConfig.environmentCode >= 50) {
                h5Url = h5Config.getUtUrl();
            } else {
                h5Url = h5Config.getWorkUrl();
            }
        } else {
            h5Url = h5Config.getReleaseUrl();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//刷新h5页面
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and 10001 must match, so other child results leave the page
        // untouched. On success the sign result goes back to this screen's caller and the button
        // is hidden, so signing is not offered again.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            setResult(Activity.RESULT_OK, data);
            bottomButton.setVisibility(View.GONE);
            mWebView.reload();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_h5;
    }

}
