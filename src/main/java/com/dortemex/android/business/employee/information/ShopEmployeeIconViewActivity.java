/*
 * Shows a single image in a PhotoView, loaded from the "url" Intent extra, under a transparent
 * title bar whose back arrow closes the screen.
 */
package com.dortemex.android.business.employee.information;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.util.android.UiHelper;

public class ShopEmployeeIconViewActivity extends TuhuShopBaseActivity {

    private PhotoView photoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_employee_iconview);
        photoView=findViewById(R.id.iv_ico);
        initTitleBar();
        // If the Intent has no extras, getString is called on null and throws; the catch only
        // prints the stack trace, and the PhotoView stays without an image.
        try {
            Bundle extras = getIntent().getExtras();
             String headerUrl=extras.getString("url");
             ImageLoaderUtils.INSTANCE.displayBanner(photoView,headerUrl);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    
    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBar = new TitleBarViews(titleBarRef);

        // The title bar's background is made transparent so the image stays visible beneath it.
        titleBar.rootContainer.setBackgroundColor(Color.TRANSPARENT);

        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                UiHelper.finishTransparent(ShopEmployeeIconViewActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(titleBar.statusBarView, R.color.touming);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the experience screen, this does not check the event action: any back key event
        // reaching here calls finish and then UiHelper.finishTransparent, the same sequence as the
        // back arrow, and the event is then still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            UiHelper.finishTransparent(ShopEmployeeIconViewActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
