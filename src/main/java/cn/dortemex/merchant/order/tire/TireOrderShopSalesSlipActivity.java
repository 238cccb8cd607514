/*
 * Shows a single image in a zoomable PhotoView under a transparent title bar. When the isShow
 * extra is true a bundled drawable is shown. Otherwise the shopsalesslip extra is taken as an
 * image URL, rewritten if it starts with the image prefix, and handed to ImageLoaderUtils. Both
 * the title bar back button and the hardware back key finish the activity and then call
 * ActivityUtils.finishTransparent.
 */
package cn.dortemex.merchant.order.tire;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.dortemex.merchant.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.callback.NetCallback;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.midlib.lanhu.util.HostUtil;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

public class TireOrderShopSalesSlipActivity extends BaseActivity {

    private PhotoView photoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tireorder_shopsalesslip);
        photoView = findViewById(R.id.iv_ico);
        //titlebar
        initTitleBar();

        /**图片点击放大**/
        try {
            if (getIntent().getBooleanExtra("isShow", false)) {
                photoView.setImageResource(R.drawable.alipay_scan);
            } else {
                // A missing extras bundle throws here; the catch below prints it and the view
                // stays blank.
                String url = getIntent().getExtras().getString("shopsalesslip");

                // A prefixed URL is rebuilt as the base URL followed by its query values, in the
                // order they appear, joined by underscores and ending in .jpg. For example,
                // a=1&b=2 gives IMAGE_BASE_URL + "1_2.jpg". With no query values the result is
                // just the base plus .jpg.
                if (ObjectUtil.checkNotNull(url) && url.startsWith(HostUtil.IMAGE_URL_PREFIX)) {
                    StringBuilder sb = new StringBuilder(HostUtil.IMAGE_BASE_URL);

                    Uri uri = Uri.parse(url);

                    for (String key : uri.getQueryParameterNames())
                    {
                        sb.append(uri.getQueryParameter(key));
                        sb.append("_");
                    }

                    // Trims the trailing underscore only when at least one value was appended, so
                    // the base URL itself is never cut.
                    if (sb.length() > HostUtil.IMAGE_BASE_URL.length()) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    sb.append(".jpg");

                    url = sb.toString();
                }

                ImageLoaderUtils.INSTANCE.displayBanner(photoView, url);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * title initialize
     */
    private void initTitleBar() {
        View view = findViewById(com.example.lib_dialog.R.id.view_title_bar_ref);

        TitleBarHolder holder = new TitleBarHolder(view);
        holder.titleBarLayout.setBackgroundColor(getResources().getColor(R.color.eightytouming)); //透明背景


        holder.backView.setVisibility(View.VISIBLE);
        holder.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TireOrderShopSalesSlipActivity.this.finish();
                ActivityUtils.finishTransparent(TireOrderShopSalesSlipActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            ActivityUtils.finishTransparent(this);

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void userDoInUI(int requestCode, Object result, NetCallback netCallback, ActivityCallback callback) {

    }
}
