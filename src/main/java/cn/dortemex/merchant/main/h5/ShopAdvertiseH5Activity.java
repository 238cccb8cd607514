/*
 * Shows a shop web page, usually an advertisement, in a layout-provided web view. The page address
 * comes from an optional H5Config extra chosen by the debug flags, or from the base class's
 * advertise URL when no config is given. createView picks the URL first, then binds the views,
 * sets X5 video options and finally builds the title bar, whose visibility depends on that first
 * step.
 */
package cn.dortemex.merchant.main.h5;

import android.os.Bundle;
import android.view.View;

import cn.dortemex.merchant.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.business.base.model.H5Config;

public class ShopAdvertiseH5Activity extends BaseH5Activity {

    private H5Config h5Config;

    @Override
    public void createView() {
        // Must run first: it sets isNeedBar, which checkGuideIfNeeded reads.
        buildCarInfoJson();
        mWebView = findViewById(R.id.wb);
        mProgressBar = findViewById(R.id.pb);
        requestHasGuide();
        checkGuideIfNeeded();
    }

    private void requestHasGuide(){
        // 设置X5视频播放参数
        if(mWebView.getX5WebViewExtension()!= null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", true);
            data.putInt("DefaultVideoScreen", 2);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    protected void checkGuideIfNeeded() {
        View taskCenter = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        mTitleBarViewController = new MessageInboxViewHolder(taskCenter);
        // isNeedBar can only be true here when a config was found, so h5Config.getTitle is not
        // reached with a null config.
        if(isNeedBar){
            mTitleBarViewController.titleBarLayout.setVisibility(View.VISIBLE);
            mTitleBarViewController.titleView.setText(h5Config.getTitle());
            mTitleBarViewController.backView.setVisibility(View.VISIBLE);
            mTitleBarViewController.backView.setOnClickListener(v -> onMediaClick(v));
        }else {
            mTitleBarViewController.titleBarLayout.setVisibility(View.GONE);
        }
        setTitleBarColor(mTitleBarViewController.titleBarRoot,R.color.th_color_white);
    }

    private void onMediaClick(View v) {
        backAndFinishActivity();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void buildCarInfoJson(){
        if(getIntent().getExtras() != null){
            h5Config = (H5Config) getIntent().getExtras().get("H5Config");
        }
        if(h5Config != null){
            if (AppConfig.isDebug) {
                if (AppConfig.debugType >= 50)
                    h5Url = h5Config.getUtUrl();
                else
                    h5Url = h5Config.getWorkUrl();
            } else
                h5Url = h5Config.getReleaseUrl();
        }else {
            // Without a config the bar is hidden and the shop advertise URL from the base class is
            // loaded.
            isNeedBar =false;
            h5Url = getShopAdvertiseUrl();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_advertise_h5;
    }
}
