/*
 * Previews a list of Img entries passed in the Intent, one per page, with a "current/total"
 * counter and an optional delete button. Every exit path returns the current list as the "imglist"
 * result: the back icon, the hardware back key, or deleting the last image. A delete removes the
 * entry from images, decrements totalCount and rebuilds every page. images, currentPosition and
 * totalCount are shared by the page-change listener, the delete logic and the adapter.
 */
package cn.dortemex.merchant.common;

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

import cn.dortemex.merchant.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.widget.group.viewpager.ViewPagerFixed;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.midlib.lanhu.util.ActivityTransitionUtil;
import com.dortemex.android.platform.dialog.CustomAlertDialog;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.model.Img;

import java.io.File;
import java.util.ArrayList;

public class PreviewPictureActivity extends BaseActivity {

    ViewPagerFixed viewPager;

    PhotoPagerAdapter adapter;


    /**
     * Index of the page to open first, read from the "position" extra.
     */
    int position;

    ArrayList<Img> images = new ArrayList<>();

    /**
     * Index of the selected page, updated by the page listener and used only for the counter text.
     */
    int currentPosition;

    TextView pageText;

    /**
     * Page count shown in the counter. It is kept apart from images.size() and is decremented on
     * each delete.
     */
    int totalCount;

    /**
     * 是否可以删除
     */
    private boolean needDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watchpictures);
        // Defaults to true, so the delete button shows unless the caller passes false.
        needDelete = getIntent().getBooleanExtra("isNeedDel", true);
        initTitleBar();
        viewPager = findViewById(R.id.viewpager_watchpicture);
        pageText = findViewById(R.id.txt_page);
        initViewPager();
    }

    private void initTitleBar() {
        View include = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(include);
        titleBarHolder.rootView.setBackgroundResource(R.color.touming);
        titleBarHolder.backIcon.setImageResource(R.drawable.back_white);
        titleBarHolder.backLayout.setVisibility(View.VISIBLE);
        titleBarHolder.backLayout.setOnClickListener(view -> {
            returnResult(view);
        });
        // The delete icon and its confirm dialog are wired only when deletion is allowed.
        if (needDelete) {
            titleBarHolder.rightLayout.setVisibility(View.VISIBLE);
            titleBarHolder.rightIcon.setImageResource(R.drawable.delete);
            titleBarHolder.rightLayout.setOnClickListener(view -> {
                showDeleteConfirm(view);
            });
        }
        setTitleBarColor(titleBarHolder.statusBarView, R.color.touming);

    }


    private void returnResult(View v) {
        Intent intent = new Intent();
        // The list is returned even when nothing changed, so the caller always gets its images
        // back.
        intent.putExtra("imglist", images);
        setResult(RESULT_OK, intent);
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void showDeleteConfirm(View v) {
        new CustomAlertDialog(this).builder()
                .setTitle("真的要删除吗?")
                .setCancelable(true)
                .setNegativeButton("取消")
                .setPositiveButton("确定", view -> {
                    deleteCurrentImage(view);
                })
                .show();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void deleteCurrentImage(View v) {
        // Deleting the only image returns an empty list and closes the screen instead of leaving
        // an empty pager.
        if (images.size() == 1) {
            images.clear();
            Intent intent = new Intent();
            intent.putExtra("imglist", images);
            setResult(RESULT_OK, intent);
            finish();
            ActivityTransitionUtil.finishTransparent(this);

        } else {
            // The page to delete comes from the pager itself, not from currentPosition.
            int currentItem = viewPager.getCurrentItem();
            try {
                // getUrl is treated as a local path. File.deleteOnExit only schedules removal for
                // when the VM ends, and any exception here is logged without stopping the list
                // update.
                File file = new File(this.images.get(currentItem).getUrl());
                if (file.exists()) {
                    file.deleteOnExit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                images.remove(currentItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Together with POSITION_NONE in the adapter, this makes every page be re-inflated
            // from the shortened list.
            viewPager.removeAllViews();
            totalCount--;
            // With 3 images, deleting while on the second gives currentPosition 1 and totalCount
            // 2, so the counter reads "2/2".
            pageText.setText(currentPosition + 1 + "/" + totalCount);
            adapter.notifyDataSetChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void initViewPager() {
        if (getIntent() != null) {
            // getExtras is used without a null check. A missing "position" yields 0.
            position = getIntent().getExtras().getInt("position");
            // Replaces the empty default list with the caller's list. totalCount below reads its
            // size.
            images = (ArrayList<Img>) getIntent().getExtras().get("imglist");
            totalCount = images.size();
            currentPosition = position;
            adapter = new PhotoPagerAdapter();
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                }

                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                    // Converts the zero-based page to one-based: page 0 of 4 shows "1/4".
                    pageText.setText(currentPosition + 1 + "/" + totalCount);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            pageText.setText(currentPosition + 1 + "/" + totalCount);
        }
    }

    /**
     * Builds one page per entry in the outer images list, reading that list directly so deletes
     * are picked up on the next rebuild.
     */
    class PhotoPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // A null list gives zero pages instead of a crash.
            return images != null ? images.size() : 0;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = LayoutInflater.from(PreviewPictureActivity.this).inflate(R.layout.item_img_show_all, null);
            PhotoView imageView = (PhotoView) view.findViewById(R.id.iv_ico);
            String fileName = images.get(position).getUrl();
            // The network URL is used only when the entry is marked as a network image and its
            // local url is empty. Otherwise the local path is loaded.
            String url = images.get(position).isNetUrl() && TextUtils.isEmpty(images.get(position).getUrl()) ? images.get(position).getNetUrl() : fileName;
            ImageLoaderUtils.INSTANCE.displayIcon(imageView, url);
            ((ViewPagerFixed) container).addView(view, 0);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone forces ViewPager to destroy and recreate all pages on
            // notifyDataSetChanged. Indices shift after a delete, so old pages cannot be reused.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the press of the back key. It returns the list before the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.putExtra("imglist", images);
            setResult(RESULT_OK, intent);
            finish();
            ActivityTransitionUtil.finishTransparent(this);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void userDoInUI(int requestCode, Object msg, HttpRequest2 info, BaseActivity.ResponseResult dlg) {

    }

}
