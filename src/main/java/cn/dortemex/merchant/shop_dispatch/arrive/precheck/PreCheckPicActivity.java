/*
 * Full-screen photo pager for precheck parts. It reads a start index under "position" and a list
 * of PreCheckOutPartModel under "imglist" from the intent extras, then builds one PhotoView page
 * per entry and loads that entry's part photo through ImageLoaderUtils. The pager opens at the
 * given index, and a "current/total" label follows page changes. Both the title bar back button
 * and the hardware back key finish the activity with the transparent exit transition.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.precheck;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.widget.group.viewpager.ViewPagerFixed;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.model.PreCheckOutPartModel;
import com.dortemex.android.midlib.lanhu.util.ActivityTransitionUtil;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * 查看预检部件图片
 */

public class PreCheckPicActivity extends BaseActivity {

    ViewPagerFixed viewPager;
    /**
     * Mirrors the pager's selected page and is used only to build the page label.
     */
    int currentIndex;//当前
    int position;
    TextView pageIndicator;//显示页码
    PhotoPagerAdapter adapter;
    /**
     * Taken once from the list size when the intent is read; the label does not update if the list
     * changes later.
     */
    int pageCount;
    /**
     * The empty default is replaced by the list read from the intent extras.
     */
    ArrayList<PreCheckOutPartModel> imageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watchpictures);
        // Called after setContentView so the full-screen flags apply to the window that already
        // holds the layout.
        QMUIDisplayHelper.setFullScreen(this);
        initTitleBar();
        viewPager = findViewById(R.id.viewpager_watchpicture);
        pageIndicator = findViewById(R.id.txt_page);
        initViewPager();

    }

    private void initTitleBar() {
        View titleBarRef = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder holder = new TitleBarHolder(titleBarRef);
        holder.contentLayout.setBackgroundResource(R.color.touming);
        holder.backIcon.setImageResource(R.drawable.back_white);
        holder.backButton.setVisibility(View.VISIBLE);
        holder.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreCheckPicActivity.this.finish();
                // The exit transition is applied right after finish so the close animation matches
                // a transparent opening.
                ActivityTransitionUtil.finishTransparent(PreCheckPicActivity.this);
                // Reports the click to the Sensors Data tracker after the activity has been
                // closed.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initViewPager() {
        if (getIntent() != null) {
            // getInt returns 0 when the key is absent, so the pager then starts on the first
            // photo.
            position = getIntent().getExtras().getInt("position");

            // The extra must be an ArrayList of PreCheckOutPartModel stored under "imglist"; the
            // cast is unchecked.
            imageList = (ArrayList<PreCheckOutPartModel>)getIntent().getExtras().get("imglist");
            pageCount = imageList.size();
            currentIndex = position;
            // The adapter is set before setCurrentItem, so the pager already knows the page count
            // when the start index is applied.
            adapter = new PhotoPagerAdapter();
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Pages are 0-based and the label is 1-based: selecting position 2 of 5 photos
                    // shows "3/5".
                    currentIndex = position;
                    pageIndicator.setText((currentIndex + 1) + "/" + pageCount);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The listener is attached after setCurrentItem, so it never sees the starting page;
            // the first label is written here instead.
            pageIndicator.setText((currentIndex + 1) + "/" + pageCount);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Finishes only on the key-down event, so the matching key-up does not finish the activity
        // a second time; the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            PreCheckPicActivity.this.finish();
            ActivityTransitionUtil.finishTransparent(PreCheckPicActivity.this);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void userDoInUI(int actionId, Object oReturnValue, com.dortemex.android.midlib.lanhu.net.request.HttpRequest2 netResult, BaseActivity.ResponseResult returnCode) {

    }

    /**
     * Builds a new page view each time a page is requested and removes it when the pager discards
     * that page.
     */
    class PhotoPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        @Override
        public int getCount() {
            if (imageList != null) {
                return imageList.size();
            } else {
                return 0;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(View view, int position) {
            View v = LayoutInflater.from(PreCheckPicActivity.this).inflate(R.layout.item_img_show_all,
                    null);
            PhotoView photoView = v.findViewById(R.id.iv_ico);

            ImageLoaderUtils.INSTANCE.displayIcon(photoView, imageList.get(position).getPartPhoto());
            ((ViewPagerFixed) view).addView(v, 0);
            return v;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself, so identity
            // comparison is enough.
            return view == object;
        }
    }


}
