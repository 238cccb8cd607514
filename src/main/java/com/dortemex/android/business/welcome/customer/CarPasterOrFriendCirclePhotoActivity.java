/*
 * Full-screen image viewer that pages through a list of image URLs taken from the "imgList" extra.
 * onCreate reads the list and image count first, then the title bar, then the pager, because the
 * pager and page label need the count and list. PicturePagerAdapter inflates one zoomable
 * PhotoView per page and loads its URL with a placeholder. A page-change listener keeps
 * currentIndex and the "n/total" label in step with the page shown.
 */
package com.dortemex.android.business.welcome.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.widget.group.viewpager.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 车贴，朋友圈的图片预览界面
 */
public class CarPasterOrFriendCirclePhotoActivity extends TuhuShopBaseActivity {

    /**
     * Assigned in initView; the page listener and indicator both depend on it.
     */
    private ViewPagerFixed viewPager;
    private PagerAdapter adapter;
    private TextView pageIndicator;
    /**
     * Zero-based page shown; the label displays it plus one.
     */
    private int currentIndex = 0;
    /**
     * Never changed from 0 in this class, so the pager always opens on the first image.
     */
    private int initialIndex = 0;
    /**
     * Computed once in initIntentData; it is not updated if imageList changes later.
     */
    private int imageCount;
    /**
     * Starts as an empty list, so getCount returns 0 when the intent has no extras.
     */
    private List<String> imageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, ahead of the base activity's own setup.
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_welcome_activity_car_paster_or_friend_circle_photo_activity);
        initIntentData();
        initTitleBar();
        initView();
        NavigationBarUtils.fitNavigationBarColor(this, R.color.th_color_white);
    }

    private void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Unchecked cast of the serialized "imgList" value; the result can be null if the key
            // is absent.
            imageList = (List<String>) bundle.getSerializable("imgList");
            currentIndex = initialIndex;
            // Set to 0 when ObjectUtil.checkNull reports the list, otherwise its size, so the
            // label can read "1/0".
            imageCount = ObjectUtil.checkNull(imageList) ? 0 : imageList.size();
        }
    }

    private void initTitleBar() {
        findViewById(R.id.imv_bwacpofcpa_back).setOnClickListener(view -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        TitleBarHelper.setTitleBarColor(this, findViewById(R.id.view_bwacpofcpa_status_bar), R.color.th_color_transparent, false);
    }

    private void initView() {
        viewPager = (ViewPagerFixed) findViewById(R.id.viewpager_bwacpofcpa_watch_picture);
        pageIndicator = (TextView) findViewById(R.id.tv_bwacpofcpa_page);
        adapter = getAdapter();
        viewPager.setAdapter(adapter);
        // Opens on initialIndex, which is 0.
        viewPager.setCurrentItem(initialIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so selecting the third of five images shows "3/5".
                currentIndex = position;
                pageIndicator.setText((currentIndex + 1) + "/" + imageCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the label for the first page, since onPageSelected is not called for the page shown
        // on setup.
        pageIndicator.setText((currentIndex + 1) + "/" + imageCount);
    }

    /**
     * Protected so a subclass can supply a different adapter; initView uses whatever this returns.
     */
    protected PagerAdapter getAdapter() {
        return new PicturePagerAdapter();
    }

    /**
     * Inner class so it reads the activity's imageList directly; each page's own view is used as
     * its key object.
     */
    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view, matching the view added in instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageList == null ? 0 : imageList.size();
        }

        /**
         * Inflates a page with no parent, loads the URL at position into its PhotoView with a
         * placeholder, and adds it to the container at index 0. The container is cast to
         * ViewPager.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            View picView = LayoutInflater.from(CarPasterOrFriendCirclePhotoActivity.this)
                    .inflate(R.layout.business_welcome_car_paster_or_friend_circle_photo_item_pic_view, null);
            PhotoView photoView = picView.findViewById(R.id.iv_bwcpofcpipv_ico);
            ImageLoader.getInstance(CarPasterOrFriendCirclePhotoActivity.this)
                    .url(imageList.get(position))
                    .placeHolder(R.drawable.uikit_placeholder_lanhu)
                    .into(photoView);
            ((ViewPager) container).addView(picView, 0);
            return picView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so notifyDataSetChanged destroys and
            // recreates all of them.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check: a page matches only the exact view instance that instantiateItem
            // returned for it.
            return view == object;
        }
    }
}
