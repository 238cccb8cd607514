/*
 * Shows a full-screen, swipeable pager of images. The URL list comes from the intent extra
 * "image", and the first page shown from "ItemPosition", which defaults to 0. onCreate inflates
 * the layout, reads the extras, then builds the pager, so getData must run before initViewPager.
 * Touching a photo closes the activity through the adapter's touch callback. A page indicator is
 * bound only if the layout has one.
 */
package com.dortemex.android.business.adaptation.maintenance;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.adapter.PhotoPagerAdapter;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.banner.indicator.RoundCornerIndicator;

import java.util.List;

public class PhotoViewUI extends TuhuShopBaseActivity implements View.OnClickListener {
    private PhotoPagerAdapter photoAdapter;
    private List<String> imageUrls;
    private int startPosition;
    private ViewPager viewPager;


    private void initViewPager() {
       // Without an "image" extra, no adapter is attached and the pager stays empty. onCreate
       // still paints the black background and sets up the status bar.
       if (imageUrls==null){
           return;
       }
        viewPager = findViewById(R.id.viewpager_activity_photo_view);
        photoAdapter = new PhotoPagerAdapter(this, imageUrls);
        viewPager.setAdapter(photoAdapter);
        photoAdapter.notifyDataSetChanged();
        // Runs after setAdapter, because before that the pager has no pages to move to.
        viewPager.setCurrentItem(startPosition);
        photoAdapter.setOnPhotoPagerTouchListener(() -> finishOnTouch());
        RoundCornerIndicator rci = findViewById(R.id.indicator_activity_photo_view);
        // The indicator view is optional, so a layout without it still works.
        if (rci != null) {
            rci.setViewPager(viewPager);
        }
    }

    private void finishOnTouch() {
        finish();
    }

    public void getData(){
        imageUrls = getIntent().getStringArrayListExtra("image");
        startPosition = getIntent().getIntExtra("ItemPosition",0);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the base activity's onCreate already
        // finds the inflated views.
        setContentView(R.layout.activity_photo_view);
        super.onCreate(savedInstanceState);
        getData();
        initViewPager();
        final View statusBarView = findViewById(R.id.status_bar);
        final View backgroundView = findViewById(R.id.bg);
        backgroundView.setBackgroundColor(Color.BLACK);
        // With a translucent status bar, the content draws under it. fitsSystemWindows on the
        // status bar view lets that view absorb the system inset.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        statusBarView.setFitsSystemWindows(true);
    }
}
