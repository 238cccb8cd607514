/*
 * Full-screen pager for the receipt guide's standard images, opened with a serializable "imgList"
 * in its extras. onCreate loads the list, wires the back button and the transparent status bar,
 * then builds the pager so the counter can read pageCount. Each page inflates a zoomable PhotoView
 * and loads bigImgUrl when present, otherwise imgUrl. A page-change listener keeps currentPage and
 * the "current/total" label in step with swipes.
 */
package com.dortemex.android.business.checkcar.deliver_car_report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.deliver_car_report.model.ReceiptGuideStandardImgItemModel;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.widget.group.viewpager.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 接车标准-查看大图
 */
public class ReceiptGuideViewPhotoActivity extends TuhuShopBaseActivity {
    /**
     * 当前页
     */
    private int currentPage;
    /**
     * 跳转到哪一照片
     */
    private int initialPosition = 0;
    /**
     * viewpager
     */
    private ViewPagerFixed viewPager;
    /**
     * viewpager的adapter
     */
    private PagerAdapter pagerAdapter;
    /**
     * 页数统计
     */
    private TextView pageText;
    /**
     * 照片总数
     */
    private int pageCount;
    /**
     * 照片List
     */
    private List<ReceiptGuideStandardImgItemModel> imgList = new ArrayList<>();

    /**
     * 获取页面需要的intent数据
     */
    private void initIntentData() {
        // Without extras the list stays the empty list it was created with, and pageCount stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imgList = (List<ReceiptGuideStandardImgItemModel>) bundle.getSerializable("imgList");
            // Starts at initialPosition, which is 0, so the first image opens first.
            currentPage = initialPosition;
            // Counted once here, so the label does not follow later changes to the list.
            pageCount = imgList.size();
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        findViewById(R.id.back).setOnClickListener(v -> {
            // The screen closes before the click is reported to the analytics tracker.
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TitleBarHelper.setTitleBarColor(this, findViewById(R.id.status_bar), R.color.th_color_transparent, false);
    }

    /**
     * 初始化view
     */
    private void initView() {
        viewPager = findViewById(R.id.viewpager_watch_picture);
        pageText = findViewById(R.id.txt_page);
        // Delete and retake controls are hidden because this screen only views images.
        findViewById(R.id.ll_delete_or_take_pic).setVisibility(View.GONE);

        pagerAdapter = getAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The current item is set before the listener is attached, so onPageSelected does not fire
        // for it; the label is therefore written by hand at the end.
        viewPager.setCurrentItem(initialPosition);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based and the label adds one; for example, position 2 of 5
                // shows "3/5".
                currentPage = position;
                pageText.setText((currentPage + 1) + "/" + pageCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pageText.setText((currentPage + 1) + "/" + pageCount);
    }

    /**
     * Overridable factory, so a subclass can supply a different adapter.
     */
    protected PagerAdapter getAdapter() {
        return new PhotoPagerAdapter();
    }

    /**
     * 照片查看的ViewPager的adapter
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns 0 for a null list, so the pager shows nothing.
            return imgList == null ? 0 : imgList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view returned by instantiateItem, which serves as that page's key
            // object.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = LayoutInflater.from(ReceiptGuideViewPhotoActivity.this)
                    .inflate(R.layout.business_check_online_view_photo_item_pic_view, null);
            PhotoView imageView = view.findViewById(R.id.iv_ico);
            // Uses bigImgUrl when ObjectUtil.checkNotNull accepts it, otherwise falls back to
            // imgUrl.
            String imageUrl = ObjectUtil.checkNotNull(imgList.get(position).getBigImgUrl()) ?
                    imgList.get(position).getBigImgUrl() : imgList.get(position).getImgUrl();
            ImageLoader.getInstance(ReceiptGuideViewPhotoActivity.this)
                    .url(imageUrl)
                    .into(imageView);
            ((ViewPager) container).addView(view, 0);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page rebuild whenever notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This matches because instantiateItem returns the page view itself as its key.
            return view == object;
        }
    }

    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_check_car_online_view_photo_activity);

        // Intent data loads first because initView reads imgList, currentPage and pageCount.
        initIntentData();
        initTitleBar();
        initView();

        // The navigation bar is colored white after the content is set.
        NavigationBarUtils.fitNavigationBarColor(this, R.color.th_color_white);
    }
}
