/*
 * Shows a full-screen, swipeable pager of images whose URLs come from the launching Intent,
 * opening at a chosen index. onCreate sets the layout, reads the extras through getData and then
 * builds the pager. getData must run first, because initViewPager reads imageList and position. A
 * touch on any photo closes the screen.
 */
package cn.dortemex.merchant.common;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.adapter.PhotoViewPagerAdapter;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.net.model.ResponseInfo;
import com.dortemex.android.lib.banner.indicator.RoundCornerIndicator;

import java.util.List;

public class PhotoViewUI extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private int position;
    private List<String> imageList;
    private PhotoViewPagerAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the base class starts with the layout
        // already attached.
        setContentView(R.layout.activity_photo_view);
        super.onCreate(savedInstanceState);

        // Fills imageList and position, which initViewPager depends on.
        getData();
        initViewPager();
        View status_bar = findViewById(com.example.lib_dialog.R.id.status_bar);
        findViewById(R.id.bg).setBackgroundColor(Color.BLACK);

        // On API 19 and above the status bar becomes translucent. The status_bar view is then told
        // to fit system windows, so it takes the status-bar inset.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            status_bar.setFitsSystemWindows(true);

        }
    }

    private void initViewPager() {
        // Without an "image" extra, no adapter is attached and only the black background shows.
        if (imageList == null)
            return;
        viewPager = findViewById(R.id.viewpager_activity_photo_view);
        adapter = new PhotoViewPagerAdapter(this, imageList);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // ViewPager clamps the index to the adapter's range, so a position past the end shows the
        // last image.
        viewPager.setCurrentItem(position);
        adapter.setOnPhotoPagerTouchListener(new PhotoViewPagerAdapter.OnPhotoPagerTouchListener() {
            @Override
            public void onTouch() {
                // Any touch reported by the adapter closes the viewer.
                finish();
            }
        });
        RoundCornerIndicator roundCornerIndicator = findViewById(R.id.indicator_activity_photo_view);
        // The indicator may be missing from the layout, so it is bound only when found.
        if (roundCornerIndicator != null)
            roundCornerIndicator.setViewPager(viewPager);
    }

    public void getData() {
        imageList = getIntent().getStringArrayListExtra("image");
        // Defaults to 0, so the first image shows when the caller passes no "ItemPosition".
        position = getIntent().getIntExtra("ItemPosition", 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void userDoInUI(int requestCode, Object msg, ResponseInfo info, BaseActivity.LoadingDialog dlg) {

    }
}
