/*
 * Displays one image in a zoomable PhotoView: a bundled drawable when the "isShow" extra is true,
 * otherwise the URL from the "shopsalesslip" extra that TireOrderSettlementActivity sends. URLs
 * beginning with UrlConfig.CREATE_SIGN_URL are first rewritten into a ".jpg" name under
 * UrlConfig.SIGN_URL_PREFIX built from their query values. Any exception while reading extras or
 * loading is printed and reported to the usability tracking service when it is registered. Both
 * the title-bar back button and the hardware back key finish with the transparent exit transition.
 */
package com.dortemex.android.business.order.detail;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

@Route(path = "/order/salesSales")
public class TireOrderShopSalesSlipActivity extends TuhuShopBaseActivity {

    private PhotoView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tireorder_shopsalesslip);
        imageView = (PhotoView) findViewById(R.id.iv_ico);
        initTitleBar();
        try {
            if (getIntent().getBooleanExtra("isShow",false)) {
                imageView.setImageResource(R.drawable.alipay_scan);

            } else {
                // If the intent has no extras bundle, the resulting exception is caught below and
                // reported.
                String imgUrl = getIntent().getExtras().getString("shopsalesslip");
                // 图片地址检查，如果地址请求api转换为图片地址
                if (ObjectUtil.checkNotNull(imgUrl) && imgUrl.startsWith(UrlConfig.CREATE_SIGN_URL)) {
                    StringBuilder stringBuilder = new StringBuilder(UrlConfig.SIGN_URL_PREFIX);
                    Uri uri = Uri.parse(imgUrl);
                    // Values are joined in the order their parameter names first appear, taking
                    // the first value for repeated names. For example "?a=1&b=2" becomes
                    // SIGN_URL_PREFIX + "1_2.jpg", while "?a=1&a=2" gives SIGN_URL_PREFIX +
                    // "1.jpg".
                    for (String param : uri.getQueryParameterNames()) {
                        String value = uri.getQueryParameter(param);
                        stringBuilder.append(value).append("_");
                    }
                    // Removes the trailing "_" left after the last value, if any was added.
                    if (stringBuilder.length() > UrlConfig.SIGN_URL_PREFIX.length()) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    imgUrl = stringBuilder.append(".jpg").toString();
                }
                // Loads either the original URL or the rewritten one into the PhotoView.
                ImageLoaderUtils.INSTANCE.displayBanner(imageView,  imgUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is reported with an empty message only when the tracking service is
            // registered.
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    private void initTitleBar() {
        View viewTitleRef = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(viewTitleRef);
        // Gives the title bar its background colour from a colour resource, over the full-screen
        // image.
        titleBarViews.rootContainer.setBackgroundColor(getResources().getColor(R.color.eightytouming));
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                UiHelper.finishTransparent(TireOrderShopSalesSlipActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes with the transparent exit and still passes the key to the superclass, returning
        // its result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            UiHelper.finishTransparent(TireOrderShopSalesSlipActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
