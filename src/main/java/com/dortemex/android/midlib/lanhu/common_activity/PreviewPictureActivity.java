/*
 * Previews a list of Img entries passed in the intent and lets the user page through them. When
 * the "isNeedDel" extra allows it, which it does by default, the user can delete the current entry
 * after a confirmation dialog. imageList, totalCount and currentIndex are shared by the page
 * listener, the adapter and the delete handler, and each delete updates them together before
 * asking the adapter to rebuild its pages. Leaving through the title bar back button or the
 * hardware back key sets RESULT_OK with the possibly shortened list under "imglist", so the caller
 * learns which pictures remain.
 */
package com.dortemex.android.midlib.lanhu.common_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.widget.group.viewpager.ViewPagerFixed;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.thbase.lanhu.dialog.DialogHelper;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.model.Img;

import java.io.File;
import java.util.ArrayList;

public class PreviewPictureActivity extends BaseActivity {
    TextView pageIndicator;
    PreviewAdapter adapter;

    /**
     * Replaced by the intent's list in initViewPager; the empty default only exists until then.
     */
    ArrayList<Img> imageList = new ArrayList<>();
    int position;
    /**
     * Index of the selected page, kept in step by the page listener and used for the counter text.
     */
    int currentIndex;
    ViewPagerFixed viewPager;
    /**
     * Mirrors imageList.size() and is decremented on each delete, so the counter's denominator
     * follows the list.
     */
    int totalCount;
    private boolean needDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watchpictures);
        // must be read before the title bar decides whether to show the delete button
        needDelete = getIntent().getBooleanExtra("isNeedDel", true);
        initTitleBar();
        viewPager = findViewById(R.id.viewpager_watchpicture);
        pageIndicator = findViewById(R.id.txt_page);

        initViewPager();

    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(titleBar);
        titleBarHolder.rootView.setBackgroundResource(R.color.touming);
        titleBarHolder.backImage.setImageResource(R.drawable.back_white);
        titleBarHolder.backLayout.setVisibility(View.VISIBLE);
        titleBarHolder.backLayout.setOnClickListener(this::onFinishClick);
        // The delete button appears only when the caller allows deletion; otherwise the right side
        // of the bar keeps the layout's own state.
        if (needDelete) {
            titleBarHolder.rightLayout.setVisibility(View.VISIBLE);
            titleBarHolder.rightImage.setImageResource(R.drawable.delete);
            titleBarHolder.rightLayout.setOnClickListener(this::onDeleteClick);
        }

        setTitleBarColor(titleBarHolder.titleBarLayout, R.color.touming);
    }

    private void onFinishClick(View v) {

        Intent intent = new Intent();
        // The caller receives the current list, so deletions made here reach it even when the user
        // leaves by the title bar.
        intent.putExtra("imglist", imageList);
        setResult(RESULT_OK, intent);
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onDeleteClick(View v) {

        DialogHelper helper = new DialogHelper(PreviewPictureActivity.this);
        // Only the positive button deletes; cancelling or dismissing the dialog leaves the list
        // untouched.
        helper.builder()
                .setTitle("真的要删除吗?")
                .setCancelable(true)
                .setNegativeButton("取消")
                .setPositiveButton("确定", this::onConfirmDelete)
                .show();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onConfirmDelete(View v) {

        // Deleting the last remaining picture skips the file step and closes the screen, returning
        // an empty list as the result.
        if (imageList.size() == 1) {
            imageList.clear();
            Intent intent = new Intent();
            intent.putExtra("imglist", imageList);
            setResult(RESULT_OK, intent);
            finish();
            ActivityUtils.finishTransparent(this);
        } else {
            // The pager's current item, not currentIndex, picks which entry is deleted.
            int current = viewPager.getCurrentItem();
            try {
                // getUrl is treated as a local path; when it names no existing file, as with a
                // network address, exists() is false and only the list entry is removed.
                File file = new File(imageList.get(current).getUrl());
                if (file.exists()) {
                    // The local file is removed from disk right away.
                    file.delete();
                }
            } catch (Exception e) {
                // A failure here is only logged, so the list entry is still removed below.
                e.printStackTrace();
            }
            try {
                // Wrapped the same way, so an out-of-range index is logged instead of ending the
                // handler.
                imageList.remove(current);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Existing page views are dropped so that, with POSITION_NONE, the pager rebuilds
            // every page from the shortened list.
            viewPager.removeAllViews();
            // For example, with three pictures and a delete at index 0, totalCount becomes 2, the
            // counter reads "1/2" and the picture formerly at index 1 now sits at index 0.
            totalCount = totalCount - 1;
            pageIndicator.setText(currentIndex + 1 + "/" + totalCount);
            adapter.notifyDataSetChanged();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void initViewPager() {

        if (getIntent() != null) {
            // Start index from the "position" extra; it also seeds currentIndex for the first
            // counter text.
            position = getIntent().getExtras().getInt("position");
            imageList = (ArrayList<Img>) getIntent().getExtras().get("imglist");
            totalCount = imageList.size();
            currentIndex = position;
            adapter = new PreviewAdapter();
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
            // setOnPageChangeListener replaces any previously set listener rather than adding
            // another one.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {

                    currentIndex = position;
                    pageIndicator.setText((currentIndex + 1) + "/" + totalCount);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Needed because setCurrentItem ran before the listener was attached, so the starting
            // page was never reported to it.
            pageIndicator.setText((currentIndex + 1) + "/" + totalCount);
        }

    }


    /**
     * Does nothing, so any response routed here by the base class is ignored on this screen.
     */
    @Override
    public void userDoInUI(int tag, Object obj, HttpRequest2 netCall, BaseActivity.ResponseResult activityCallback) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the key-down of back returns the list and finishes; the event is still passed to
        // super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.putExtra("imglist", imageList);
            setResult(RESULT_OK, intent);
            finish();
            ActivityUtils.finishTransparent(this);
        }

        return super.onKeyDown(keyCode, event);
    }


    class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            // A null list yields an empty pager.
            if (imageList != null) {
                return imageList.size();
            }
            return 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {

            View itemView = LayoutInflater.from(PreviewPictureActivity.this).inflate(R.layout.item_img_show_all, null);

            PhotoView photoView = (PhotoView) itemView.findViewById(R.id.iv_ico);

            String showUrl = imageList.get(position).getUrl();
            // A network entry whose local url is empty falls back to its netUrl; an entry with a
            // non-empty url is shown from that url even when it is a network entry.
            if (imageList.get(position).isNetUrl() && TextUtils.isEmpty(imageList.get(position).getUrl())) {
                showUrl = imageList.get(position).getNetUrl();
            }
            ImageLoaderUtils.INSTANCE.displayIcon(photoView, showUrl);

            ((ViewPagerFixed) container).addView(itemView, 0);
            return itemView;
        }

        @Override
        public int getItemPosition(Object object) {

            // Forces all pages to be recreated on notifyDataSetChanged, which the delete handler
            // relies on so a removed picture does not stay on screen.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // instantiateItem returns the page view itself, so an identity check is the match.
            return view == object;
        }
    }
}
