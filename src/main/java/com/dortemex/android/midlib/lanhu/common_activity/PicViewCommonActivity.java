/*
 * Displays a swipeable full-screen gallery of pictures passed in the launching intent, starting at
 * a chosen index, with a page counter and a title that follows the selected picture. onCreate
 * reads the extras into pics, defaultIndex, currentPage and pageCount before it builds any views.
 * The inner adapter and the page listener both read that shared state. The adapter builds one
 * zoomable view per picture and loads its URL through ImageLoader, and the back button closes the
 * screen.
 */
package com.dortemex.android.midlib.lanhu.common_activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.widget.group.viewpager.ViewPagerFixed;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.platform.tool.model.ViewPicCommonModel;
import com.dortemex.android.thbase.lanhu.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PicViewCommonActivity extends BaseV2Activity {

    /**
     * Starting page from the "defaultIndex" extra; it is reset to 0 when it is not below the
     * picture count, so 5 with three pictures becomes 0.
     */
    private int defaultIndex;

    private TextView pageIndicator;
    int currentPage;
    int pageCount;

    private List<ViewPicCommonModel> pics;
    private TextView titleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_view_common);

        QMUIDisplayHelper.setFullScreen(this);
        setupWindow();

        // Extras must be read before the pager is built, since the adapter count, the starting
        // item and the counter all come from them.
        readIntentExtras();
        // initViews must run before initViewPager, which writes to titleView.
        initViews();
        initViewPager();

    }

    private void initViews() {

        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        titleView = findViewById(R.id.title);
    }

    private void onBackClick(View v) {

        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initViewPager() {
        ViewPagerFixed viewPager = findViewById(R.id.viewpager_watch_picture);

        pageIndicator = findViewById(R.id.txt_page);
        PicViewAdapter picViewAdapter = new PicViewAdapter();
        viewPager.setAdapter(picViewAdapter);
        viewPager.setCurrentItem(defaultIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // The counter is 1-based for display, so position 0 of 3 reads "1/3".
                currentPage = position;
                pageIndicator.setText((currentPage + 1) + "/" + pageCount);
                titleView.setText(pics == null ? "查看图片" : pics.get(currentPage).getTitle());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Set once here because setCurrentItem ran before the listener was added, so
        // onPageSelected does not report the starting page; for example, defaultIndex 1 of 4
        // pictures shows "2/4".
        pageIndicator.setText((currentPage + 1) + "/" + pageCount);
        // pics is null when the intent carried no extras and empty when it carried no pictures. In
        // both cases the fixed title is shown.
        titleView.setText(pics == null || pics.isEmpty() ? "查看图片" : pics.get(defaultIndex).getTitle());
    }


    private void readIntentExtras() {

        if (getIntent().getExtras() != null) {
            // get index
            defaultIndex = getIntent().getExtras().getInt("defaultIndex", 0);

            // get pic list
            pics = (List<ViewPicCommonModel>) getIntent().getExtras().get("pics");
            // A missing "pics" extra becomes an empty list, so the size checks below and the
            // adapter see a count of 0.
            if (pics == null) {
                pics = new ArrayList<>();
            }

            if (defaultIndex >= pics.size()) {
                defaultIndex = 0;
            }
            currentPage = defaultIndex;
            pageCount = pics.size();
        }
    }

    private class PicViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            // pics stays null only when the intent had no extras, which gives an empty pager.
            return pics == null ? 0 : pics.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {

            View itemView = LayoutInflater.from(PicViewCommonActivity.this).inflate(R.layout.item_pic_view, null);

            PhotoView photoView = (PhotoView) itemView.findViewById(R.id.iv_ico);

            String url = pics.get(position).getUrl();

            // Each page loads its own picture URL into its PhotoView only when the pager creates
            // that page.
            ImageLoader.getInstance(PicViewCommonActivity.this).url(url).into(photoView);

            ((ViewPager) container).addView(itemView, 0);
            return itemView;
        }

        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE makes the pager rebuild every page on a data change instead of reusing
            // the existing views.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // instantiateItem returns the page view itself, so an identity check is the match.
            return view == object;
        }
    }
}
