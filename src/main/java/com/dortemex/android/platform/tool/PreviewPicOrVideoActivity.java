/*
 * Reuses the picture preview screen and supplies its own adapter through getAdapter, so intent
 * parsing, deletion, titles and indicators are inherited unchanged. Each page shows a still image
 * loaded from getShowImageUrl. When the item looks like an mp4, a play button also appears that
 * swaps the still image for a VideoView, and the still image and button come back when playback
 * completes.
 */
package com.dortemex.android.platform.tool;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.widget.group.viewpager.ViewPagerFixed;
import com.dortemex.android.platform.tool.inter.IViewPicOrVideoAbstractModel;

/**
 * 在PreviewPicActivity的基础上增加视频播放的预览Activity
 */
public class PreviewPicOrVideoActivity<T extends IViewPicOrVideoAbstractModel> extends PreviewPicActivity<T> {

    @Override
    protected PagerAdapter getAdapter() {
        return new MyPageAdapter();
    }

    /**
     * Page adapter whose pages each hold a still image, a play button, a loading hint and a video
     * view.
     */
    private class MyPageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pics != null ? pics.size() : 0;
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            View view = LayoutInflater.from(PreviewPicOrVideoActivity.this).inflate(R.layout.platform_tool_item_img_or_video_show, null);

            final ImageView imgPlay = view.findViewById(R.id.iv_play);
            final VideoView ivVideo = view.findViewById(R.id.videoView);
            final TextView tvTap = view.findViewById(R.id.tv_tap);
            final PhotoView image = view.findViewById(R.id.iv_ico);

            // Each page gets its own MediaController bound to its own VideoView, so playback
            // controls never cross pages.
            final MediaController mediaController = new MediaController(PreviewPicOrVideoActivity.this);

            mediaController.setMediaPlayer(ivVideo);
            ivVideo.setMediaController(mediaController);

            // Restores the still image and play button after playback, so the video can be
            // replayed.
            ivVideo.setOnCompletionListener(mp -> {
                image.setVisibility(View.VISIBLE);
                imgPlay.setVisibility(View.VISIBLE);
                ivVideo.setVisibility(View.GONE);

            });
            // The hint shown on tap stays visible only until the video is prepared.
            ivVideo.setOnPreparedListener(mp -> {
                tvTap.setVisibility(View.GONE);
            });
            // The play button starts hidden and appears only when the mp4 check below passes.
            imgPlay.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);

            imgPlay.setOnClickListener(v -> {
                image.setVisibility(View.GONE);
                imgPlay.setVisibility(View.GONE);
                tvTap.setVisibility(View.VISIBLE);
                ivVideo.setVisibility(View.VISIBLE);
                // Plays getVideoUrl when it is not null and otherwise falls back to getUrl.
                ivVideo.setVideoURI(Uri.parse(null != pics.get(position).getVideoUrl() ? pics.get(position).getVideoUrl() :
                        pics.get(position).getUrl()));
                ivVideo.start();
            });

            // getUrl must be non-empty even when only the video URL is an mp4: url "a.jpg" with
            // videoUrl "b.mp4" shows the button, while an empty url with the same videoUrl does
            // not.
            if (!TextUtils.isEmpty(pics.get(position).getUrl()) &&
                    (pics.get(position).getUrl().contains(".mp4") || (pics.get(position).getVideoUrl() != null) && pics.get(position).getVideoUrl().contains(".mp4"))) {
                imgPlay.setVisibility(View.VISIBLE);
            }
            // The still image is loaded for every page, video or not, and serves as the video's
            // cover.
            ImageLoaderUtils.INSTANCE.displayBanner(image, pics.get(position).getShowImageUrl());
            ((ViewPagerFixed) container).addView(view, 0);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Same as the base adapter: every page is recreated after a delete shortens the list.
            return POSITION_NONE;
        }
    }
}
