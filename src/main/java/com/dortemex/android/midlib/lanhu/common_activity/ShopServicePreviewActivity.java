/*
 * Shows a list of Img items, read from the "imglist" extra, in a swipeable full-screen pager, with
 * the title bar giving the one-based current page over the total. When the "editable" extra is
 * true (the default) a delete button removes the current item, first deleting its file when the
 * item is not a network one, and the shortened list goes back as the RESULT_OK extra "imglist".
 * currentPosition is shared by the page listener, the delete path and the title, and must match
 * the pager's selected page. Deleting the last item returns the empty list and closes the screen
 * at once.
 */
package com.dortemex.android.midlib.lanhu.common_activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.group.viewpager.ViewPagerFixed;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.thbase.lanhu.dialog.DialogHelper;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.model.Img;
import com.dortemex.android.thbase.lanhu.storage.AlbumStorage;

import java.util.ArrayList;

public class ShopServicePreviewActivity extends BaseV2Activity {
    /**
     * Delete removes entries from this list, and it is put into the result intent afterwards, so
     * the caller gets only the remaining items.
     */
    private ArrayList<Img> imageList;
    private boolean editable;
    ViewPagerFixed viewPager;
    protected DialogHelper dialog;
    protected Intent resultIntent;
    private ImagePagerAdapter pagerAdapter;

    private int currentPosition;

    private TitleBarHolder titleBarViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.screen_shot_list);
        ViewUtils.inject(this);

        // initTitleBar reads imageList.size() right after this, so a caller must pass the
        // "imglist" extra; "editable" defaults to true and "position" to 0.
        if (getIntent().getExtras() != null) {
            imageList = (ArrayList<Img>) getIntent().getExtras().getSerializable("imglist");
            editable = getIntent().getBooleanExtra("editable", true);
            currentPosition = getIntent().getIntExtra("position", 0);
        }
        initTitleBar();
        initViewPager();
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);
        titleBarViews = new TitleBarHolder(titleBar);
        titleBarViews.titleBarLayout.setBackgroundColor(Color.TRANSPARENT);

        // The title is one-based: position 0 of 3 items shows 1/3.
        titleBarViews.titleText.setText((currentPosition + 1) + "/" + imageList.size());
        titleBarViews.titleText.setVisibility(View.VISIBLE);

        // The trash button is only made visible here when editable; its click listener is attached
        // either way.
        if (editable) {
            titleBarViews.rightButton.setVisibility(View.VISIBLE);
        }
        titleBarViews.rightIcon.setImageResource(R.drawable.trash);
        titleBarViews.rightButton.setOnClickListener(v -> showDeleteConfirm(v));
        titleBarViews.backButton.setVisibility(View.VISIBLE);

        titleBarViews.backButton.setOnClickListener(v -> closeWithResult(v));

        setTitleBarColor(titleBarViews.titleBar, 0x0);
    }

    private void showDeleteConfirm(final View view) {
        dialog = new DialogHelper(this);
        dialog.builder();
        dialog.setTitle("确定要删除这张照片吗？");
        dialog.setPositiveButton("删除", v -> onDeleteConfirmed(v));
        dialog.setNegativeButton("取消");
        dialog.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Works on the item at currentPosition: a network item is only dropped from the list, while a
     * local one has its file removed through AlbumStorage first, and the entry is removed whether
     * or not that file delete succeeded.
     */
    private void onDeleteConfirmed(View view) {
        dialog.dismiss();
        if (imageList.get(currentPosition).isNetUrl()) {
            removeCurrentImage();
        } else {
            boolean isDelFileSuccess = AlbumStorage.deleteFile(imageList.get(currentPosition).getUrl());
            AppLog.i("删除本地文件" + imageList.get(currentPosition).getUrl() + " isDelFileSuccess = " + isDelFileSuccess);
            removeCurrentImage();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Title-bar back: when editable, sets RESULT_OK with the current list; otherwise no result is
     * set here before closing.
     */
    private void closeWithResult(View view) {
        if (editable) {
            resultIntent = new Intent();
            resultIntent.putExtra("imglist", imageList);
            setResult(RESULT_OK, resultIntent);
        }
        finishWithAlphaTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Removes the current item and then steps back one index unless already at 0. For example,
     * deleting index 2 of 5 leaves 4 items and shows index 1, and deleting index 0 of 3 leaves 2
     * items and stays on index 0.
     */
    private void removeCurrentImage() {
        AppLog.i("删除 position = " + currentPosition);
        imageList.remove(currentPosition);
        showToast("删除成功");
        if (currentPosition > 0) {
            currentPosition--;
        } else {
            currentPosition = 0;
        }
        AppLog.i("删除后 position = " + currentPosition);
        // With no items left the pager has nothing to show, so the empty list is returned and the
        // screen closes.
        if (imageList.size() == 0) {
            resultIntent = new Intent();
            resultIntent.putExtra("imglist", imageList);
            setResult(RESULT_OK, resultIntent);
            finishWithAlphaTransparent();
        } else {
            titleBarViews.titleText.setText("（"+(currentPosition+1)  + "/" + imageList.size()+"）");
            // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild its
            // pages, so the removed item's page disappears; setCurrentItem then moves to the
            // adjusted index.
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentPosition);
        }
    }

    public void initViewPager() {
        viewPager = (ViewPagerFixed) findViewById(R.id.pager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(10);
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * Keeps currentPosition and the title in step with swipes; the scroll callbacks are left
     * empty.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pos) {
            currentPosition = pos;
            titleBarViews.titleText.setText(String.format("%s/%s", pos + 1, imageList.size()));
        }

    };

    /**
     * Hardware back returns RESULT_OK with the current list whatever the editable flag is, then
     * finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            resultIntent = new Intent();
            resultIntent.putExtra("imglist", imageList);
            setResult(RESULT_OK, resultIntent);
            finish();
            ActivityUtils.finishTransparent(this);
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * One page per list item, inflated on demand; each page holds both a still image and a video
     * view.
     */
    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (imageList != null) {
                return imageList.size();
            }
            return 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Builds the page for a position. The url is loaded as the still, and the play icon is
         * shown only when url or videoUrl contains ".mp4". Tapping play hides the still, shows the
         * tap hint and plays videoUrl, falling back to url when videoUrl is null. The hint hides
         * once the video is prepared, and on completion the still and play icon come back.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            final View itemView = LayoutInflater.from(ShopServicePreviewActivity.this).inflate(R.layout.item_img_show_all, null);

            final ImageView ivPlay = itemView.findViewById(R.id.iv_play);
            final VideoView videoView = itemView.findViewById(R.id.videoView);
            final PhotoView imageView = itemView.findViewById(R.id.iv_ico);
            final TextView tvTap = itemView.findViewById(R.id.tv_tap);
            MediaController controller = new MediaController(ShopServicePreviewActivity.this);
            controller.setMediaPlayer(videoView);
            videoView.setMediaController(controller);
            videoView.setOnCompletionListener(mediaPlayer -> {
                imageView.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
            });
            videoView.setOnPreparedListener(mp -> tvTap.setVisibility(View.GONE));
            ivPlay.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            ivPlay.setOnClickListener(v -> {
                imageView.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                tvTap.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoURI(Uri.parse(imageList.get(position).getVideoUrl() == null ? imageList.get(position).getUrl() :
                        imageList.get(position).getVideoUrl()));
                videoView.start();
            });
            // An empty url falls back to netUrl only for network items; otherwise the page stays
            // without an image.
            if (!TextUtils.isEmpty(imageList.get(position).getUrl())) {
                if (imageList.get(position).getUrl().contains(".mp4") ||
                        (imageList.get(position).getVideoUrl() != null && imageList.get(position)
                                .getVideoUrl().contains(".mp4"))) {
                    ivPlay.setVisibility(View.VISIBLE);
                }
                ImageLoaderUtils.INSTANCE.displayBanner(imageView, imageList.get(position).getUrl());
            } else if (imageList.get(position).isNetUrl()) {
                ImageLoaderUtils.INSTANCE.displayBanner(imageView, imageList.get(position).getNetUrl());
            }

            ((ViewPagerFixed) container).addView(itemView, 0);
            return itemView;
        }


        /**
         * Each page's key object is its own view, as returned by instantiateItem.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE marks every page as stale on notifyDataSetChanged, which is what lets a
         * deleted item drop out of the pager.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }


}
