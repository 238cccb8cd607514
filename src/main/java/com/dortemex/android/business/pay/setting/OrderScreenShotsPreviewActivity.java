/*
 * Full-screen swipeable viewer for the screenshots picked on the list screen. onCreate reads the
 * list as a JSON array from the MmkvStore key imgList, which the list screen writes just before
 * starting this activity, and reads the start page from the intent extra position. The list must
 * be parsed before the title bar and pager are built, since both read its size. The page listener
 * rewrites the title counter on each swipe. Back, by title button or key, finishes and then calls
 * UiHelper.finishTransparent.
 */
package com.dortemex.android.business.pay.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.pay.R;
import com.dortemex.android.business.pay.model.ScreenBean;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.widget.group.viewpager.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

public class OrderScreenShotsPreviewActivity extends TuhuShopBaseActivity {

    private TitleBarViews titleBar;

    /*
     * 图片列表
     */
    List<ScreenBean> screenshots = new ArrayList<>();

    /*
     * 第一次加载时的页号
     */
    private int initialPosition;


    /**
     * The title shows the one-based page and the total; for example, initialPosition 2 with 5
     * screenshots gives （3/5）. The bar background is made transparent over the images.
     */
    private void initTitleBar() {
        View titlebar = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(titlebar);
        titleBar.rootContainer.setBackgroundColor(Color.TRANSPARENT);
        titleBar.tvText.setText("（" + (initialPosition + 1) + "/" + screenshots.size() + "）");
        titleBar.tvText.setVisibility(View.VISIBLE);
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(v -> {
            finish();
            UiHelper.finishTransparent(OrderScreenShotsPreviewActivity.this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_lanhu_head_colors);
    }

    /**
     * The page listener is hooked before the adapter is set, and the start page is selected after
     * it. Two pages on each side are kept alive. Top padding equal to the status bar height keeps
     * images below the status bar.
     */
    public void initViewPager() {
        ViewPagerFixed pager = findViewById(R.id.pager);
        pager.setOnPageChangeListener(pageChangeListener);
        pager.setAdapter(new ScreenshotPagerAdapter());
        pager.setPageMargin(10);
        pager.setCurrentItem(initialPosition);
        pager.setOffscreenPageLimit(2);
        pager.setPadding(0, ScreenUtils2.getStatusHeight(this), 0, 0);
    }


    // 翻页时更新标题中的页码
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // position is the 0-based page index, hence the +1.
            titleBar.tvText.setText("（" + (position + 1) + "/" + screenshots.size() + "）");
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_shot_list);
        ViewUtils.inject(OrderScreenShotsPreviewActivity.this);
        try {
            // If parsing throws, or returns null so that size() throws, the catch skips the rest
            // of setup, leaving no title counter and no pages.
            String imgList = MmkvStore.getString(this, "imgList", "");
            Logger2.e(imgList);
            screenshots = JSON.parseArray(imgList, ScreenBean.class);
            Logger2.e("" + screenshots.size());

            // Defaults to the first page when the extra is absent.
            initialPosition = getIntent().getIntExtra("position", 0);
            initTitleBar();
            initViewPager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each page is the inflated item view itself, so isViewFromObject compares by identity and
     * destroyItem removes that same view.
     */
    class ScreenshotPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Returns 0 if the parsed list is null.
            if (screenshots != null)
                return screenshots.size();
            return 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Each page loads the bean's file path into a PhotoView; a null path leaves the page
            // blank.
            View view = LayoutInflater.from(OrderScreenShotsPreviewActivity.this).inflate(R.layout.item_img_show_all, null);
            PhotoView mPhotoView = view.findViewById(R.id.iv_ico);
            if (screenshots.get(position).getFilepath() != null) {
                ImageLoaderUtils.INSTANCE.displayBanner(mPhotoView, screenshots.get(position).getFilepath());
            }
            ((ViewPagerFixed) container).addView(view, 0);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever the adapter
            // reports a change.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same transition call as the title button, then still passes the
        // key on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            UiHelper.finishTransparent(this);
        }
        return super.onKeyDown(keyCode, event);

    }

}
