/*
 * Shows a swipeable full-screen gallery of screenshot images. The image list is read as JSON from
 * MmkvStore under "imgList", and the gallery starts at the index in the "position" extra. onCreate
 * parses the list, builds the title bar with a current/total counter, then sets up the pager, and
 * the page-change listener keeps the counter in step with the page shown. The pager adapter
 * inflates one zoomable image view per entry and loads its file path through ImageLoaderUtils. Any
 * exception during setup is caught and printed.
 */
package cn.dortemex.merchant.main.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.main.setting.model.ScreenBean;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.group.viewpager.ViewPagerFixed;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单截屏全屏展示
 *
 */
public class OrderScreenShotsPreviewActivity extends BaseActivity {
    /**
     * 展示图片集合
     */
    List<ScreenBean> screenBeans = new ArrayList<>();

    /**
     * Kept as a field so the page-change listener can update the counter text.
     */
    private MessageInboxViewHolder titleBar;
    /**
     * 图片展示到当前位置
     */
    private int currentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_shot_list);
        ViewUtils.inject(this);
        try {
            String imgList = MmkvStore.getString(OrderScreenShotsPreviewActivity.this, "imgList", "");
            AppLog.e(imgList);
            screenBeans = JSON.parseArray(imgList, ScreenBean.class);
            AppLog.e(screenBeans.size() + "");

            // Read after the list is parsed and before the title bar is built, because the counter
            // uses both. It defaults to 0.
            currentPosition = getIntent().getIntExtra("position", 0);
            checkGuideIfNeeded();
            initViewPager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkGuideIfNeeded() {
        View viewRef = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBar = new MessageInboxViewHolder(viewRef);
        titleBar.titleBarView.setBackgroundColor(Color.TRANSPARENT);
        // Shows a one-based counter: position 0 of 5 images reads (1/5).
        titleBar.subTitleView.setText("（" + (currentPosition + 1) + "/" + screenBeans.size() + "）");
        titleBar.subTitleView.setVisibility(View.VISIBLE);
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                        UiHelper.finishTransparent(OrderScreenShotsPreviewActivity.this);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        setTitleBarColor(titleBar.statusBarView, R.color.th_lanhu_head_colors);
    }

    public void initViewPager() {
        final ViewPagerFixed pager = findViewById(R.id.pager);
        pager.setOnPageChangeListener(pageChangeListener);
        pager.setAdapter(new ScreenShotPagerAdapter());
        // Leaves a 10-pixel gap between pages.
        pager.setPageMargin(10);
        // Set after the adapter, because the pager has pages to select only once the adapter is
        // attached.
        pager.setCurrentItem(currentPosition);
        // Keeps up to two pages on each side of the current one alive, so nearby images are not
        // inflated again while swiping.
        pager.setOffscreenPageLimit(2);
        // Top padding equal to the status bar height keeps the images below the status bar.
        pager.setPadding(0, ScreenUtils2.getStatusHeight(this), 0, 0);
    }

    private ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Same one-based counter as the title bar: the page at position 2 of 5 reads
                    // (3/5).
                    titleBar.subTitleView.setText(
                            "（" + (position + 1) + "/" + screenBeans.size() + "）");
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageScrollStateChanged(int state) {}
            };

    class ScreenShotPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null list reports zero pages.
            if (null != screenBeans) {
                return screenBeans.size();
            }
            return 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Each page is inserted at index 0 of the container and returned as its own key;
            // isViewFromObject matches that key by identity and destroyItem removes it.
            View view =
                    LayoutInflater.from(OrderScreenShotsPreviewActivity.this)
                            .inflate(R.layout.item_img_show_all, null);
            final PhotoView imageView = view.findViewById(R.id.iv_ico);
            // An entry with no file path gets an empty image view, and no load is started for it.
            if (screenBeans.get(position).getFilepath() != null) {
                ImageLoaderUtils.INSTANCE.displayBanner(
                        imageView, screenBeans.get(position).getFilepath());
            }
            ((ViewPagerFixed) container).addView(view, 0);

            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            UiHelper.finishTransparent(OrderScreenShotsPreviewActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void userDoInUI(
            int clientid, Object result, HttpRequest2 httpRequest, BaseActivity.ResponseResult responseResult) {}
}
