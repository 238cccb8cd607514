/*
 * Swipeable preview of the feedback photos passed in the "imglist" extra, opening at the
 * "position" extra, with a title reading "(current/total)". In editable mode a trash button
 * deletes the current photo after a confirm dialog. A local file is also removed from storage,
 * while a network image is only dropped from the list. imageList and currentPosition are shared by
 * the title bar, the pager adapter and the page listener, so each deletion updates both before
 * refreshing the title and the pager. The list goes back to the caller as "imglist" with RESULT_OK
 * on the back key, on title-bar back in editable mode, and when the last photo is deleted.
 */
package com.dortemex.android.business.order.tire;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.group.viewpager.ViewPagerFixed;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.thbase.lanhu.dialog.DialogHelper;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.model.Img;
import com.dortemex.android.thbase.lanhu.storage.AlbumStorage;

import java.util.ArrayList;

public class TireOrderQuestionFeedbackPreviewActivity extends BaseActivity {

    /**
     * Index into imageList of the page on screen, kept in step by onPageSelected and
     * removeCurrentImage.
     */
    private int currentPosition;
    protected android.content.Intent resultIntent;
    private ArrayList<Img> imageList;
    private boolean editable;

    private TitleBarHolder titleBarHolder;
    private PreviewPagerAdapter adapter;
    protected DialogHelper confirmDialog;

    ViewPagerFixed viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_shot_list);
        ViewUtils.inject(this);
        // initTitleBar calls imageList.size(), so this screen expects the "imglist" extra to be
        // present.
        if (getIntent().getExtras() != null) {
            imageList = (ArrayList<Img>) getIntent().getExtras().getSerializable("imglist");
            // A missing "editable" extra means editable, and a missing "position" extra means the
            // first image.
            editable = getIntent().getBooleanExtra("editable", true);
            currentPosition = getIntent().getIntExtra("position", 0);
        }
        initTitleBar();
        initViewPager();
    }

    private void initTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        titleBarHolder = new TitleBarHolder(titleView);
        titleBarHolder.titleBarContent.setBackgroundColor(Color.TRANSPARENT);
        // The count is 1-based: index 2 of 5 images reads "（3/5）".
        titleBarHolder.titleText.setText("（" + (currentPosition + 1) + "/" + imageList.size() + "）");
        titleBarHolder.titleText.setVisibility(View.VISIBLE);
        // The delete button is made visible only in editable mode; its icon and click handler are
        // set either way.
        if (editable) {
            titleBarHolder.rightLayout.setVisibility(View.VISIBLE);
        }
        titleBarHolder.rightIcon.setImageResource(R.drawable.trash);
        titleBarHolder.rightLayout.setOnClickListener(view -> {
            showDeleteConfirm(view);
        });
        titleBarHolder.backLayout.setVisibility(View.VISIBLE);
        titleBarHolder.backLayout.setOnClickListener(view -> {
            onBackClick(view);
        });
        setTitleBarColor(titleBarHolder.titleBarLayout, 0);
    }

    private void showDeleteConfirm(View view) {
        confirmDialog = new DialogHelper(TireOrderQuestionFeedbackPreviewActivity.this);
        confirmDialog.builder();
        confirmDialog.setTitle("确定要删除这张照片吗？");
        confirmDialog.setPositiveButton("删除", view1 -> {
            confirmDelete(view1);
        });
        confirmDialog.setNegativeButton("取消");
        confirmDialog.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The current image is read before removeCurrentImage shifts the list. The result of the file
     * deletion is only logged, so the image leaves the list even when the file cannot be deleted.
     */
    private void confirmDelete(View view) {
        confirmDialog.dismiss();
        if (imageList.get(currentPosition).isNetUrl()) {
            //网络图片仅从列表中移除
            removeCurrentImage();
        } else {
            boolean isDelFileSuccess = AlbumStorage.deleteFile(imageList.get(currentPosition).getUrl());
            AppLog.i("删除本地文件" + imageList.get(currentPosition).getUrl() + " isDelFileSuccess = " + isDelFileSuccess);
            removeCurrentImage();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Only in editable mode is the possibly shortened list handed back; otherwise the activity
     * closes without setting a result.
     */
    private void onBackClick(View view) {
        if (editable) {
            resultIntent = new android.content.Intent();
            resultIntent.putExtra("imglist", imageList);
            setResult(RESULT_OK, resultIntent);
        }
        finishWithAlphaTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //删除当前选中的图片
    private void removeCurrentImage() {
        AppLog.i("删除 position = " + currentPosition);
        // remove(int) shifts every later item left by one.
        imageList.remove(currentPosition);
        showToast("删除成功");
        // Stepping back one keeps the index in range. Deleting index 2 of 3 leaves 2 items and
        // selects index 1. Deleting index 0 keeps 0, which now holds the former second image.
        if (currentPosition > 0) {
            currentPosition = currentPosition - 1;
        } else {
            currentPosition = 0;
        }
        AppLog.i("删除后 position = " + currentPosition);
        //删除后没有图片则返回结果并关闭页面
        if (imageList.size() == 0) {
            resultIntent = new android.content.Intent();
            resultIntent.putExtra("imglist", imageList);
            setResult(RESULT_OK, resultIntent);
            finishWithAlphaTransparent();
        }
        //有数据 刷新 ViewPager
        else {
            titleBarHolder.titleText.setText("（" + (currentPosition + 1) + "/" + imageList.size() + "）");
            // Because getItemPosition returns POSITION_NONE, this rebuilds every page;
            // setCurrentItem then moves to the adjusted index.
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentPosition);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Keeps currentPosition matched to the swiped page, so a delete removes the image
            // actually on screen.
            currentPosition = position;
            titleBarHolder.titleText.setText("（" + (position + 1) + "/" + imageList.size() + "）");
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public void initViewPager() {
        viewPager = (ViewPagerFixed) findViewById(R.id.pager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        adapter = new PreviewPagerAdapter();
        viewPager.setAdapter(adapter);
        // The margin between pages is in pixels.
        viewPager.setPageMargin(10);
        // Called after setAdapter, so the index from the intent is applied to a pager that already
        // has its pages.
        viewPager.setCurrentItem(currentPosition);
    }

    class PreviewPagerAdapter extends PagerAdapter {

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

        /**
         * Each page view is its own key object, which isViewFromObject matches by identity and
         * destroyItem removes from the container.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            View itemView = LayoutInflater.from(TireOrderQuestionFeedbackPreviewActivity.this).inflate(R.layout.item_img_show_all, null);
            PhotoView iv_ico = (PhotoView) itemView.findViewById(R.id.iv_ico);
            //同时记录了url和netUrl时，优先加载url
            if (!TextUtils.isEmpty(imageList.get(position).getUrl())) {
                ImageLoaderUtils.INSTANCE.displayBanner(iv_ico, imageList.get(position).getUrl());
            } else if (imageList.get(position).isNetUrl()) {
                ImageLoaderUtils.INSTANCE.displayBanner(iv_ico, imageList.get(position).getNetUrl());
            }
            ((ViewPagerFixed) container).addView(itemView, 0);
            return itemView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and re-create every page on
            // notifyDataSetChanged, so a deleted image does not linger.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always returns the list, even when not editable. It finishes with the
        // transparent transition before the event is passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            resultIntent = new Intent();
            resultIntent.putExtra("imglist", imageList);
            setResult(RESULT_OK, resultIntent);
            finish();
            ActivityUtils.finishTransparent(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void userDoInUI(int i, Object o, HttpRequest2 httpRequest2, ResponseResult responseResult) {

    }
}
