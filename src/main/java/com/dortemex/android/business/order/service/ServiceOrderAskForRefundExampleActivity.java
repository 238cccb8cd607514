/*
 * Shows one example image full screen for the refund-reason flow. The image URL and the title
 * arrive as the intent extras "imgUrl" and "title". The title bar shows that title and a back
 * button, and the image is loaded into a zoomable PhotoView. The extras are read before
 * initTitleBar runs because the title bar reads the title field.
 */
package com.dortemex.android.business.order.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

/**
 * 填写退款理由 - 示例图片
 */
public class ServiceOrderAskForRefundExampleActivity extends BaseActivity {


    String imageUrl;
    String title;

    PhotoView photoView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_service_order_ask_for_refund_example);
        // Either extra may be absent, in which case getStringExtra returns null.
        imageUrl = getIntent().getStringExtra("imgUrl");
        title = getIntent().getStringExtra("title");
        initTitleBar();
        photoView = (PhotoView) findViewById(R.id.iv_ico);
        // With a null or empty URL, the PhotoView is left without an image rather than passing an
        // empty address to the loader.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoaderUtils.INSTANCE.displayBanner(photoView, imageUrl);
        }
    }


    private void initTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(titleView);
        titleBarHolder.titleText.setText(title);
        titleBarHolder.titleText.setVisibility(View.VISIBLE);
        titleBarHolder.backLayout.setVisibility(View.VISIBLE);
        // Back finishes the activity, applies the transparent finish transition from
        // ActivityUtils, and then reports the click to analytics.
        titleBarHolder.backLayout.setOnClickListener(view -> {
            finish();
            ActivityUtils.finishTransparent(ServiceOrderAskForRefundExampleActivity.this);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        setTitleBarColor(titleBarHolder.titleBarLayout, R.color.th_color_white);
    }


    @Override
    public void userDoInUI(int what, Object o, HttpRequest2 httpRequest2, ResponseResult responseResult) {

    }
}
