/*
 * Shows a grid of picture and video thumbnails that can end with an empty add slot, and keeps that
 * slot in step as media are added or removed. The constructor seeds the list and appends the slot
 * when editing is on and the limit leaves room. addImgItem and addVideoItem insert before the
 * slot, or overwrite it once the limit is reached, and deleteImg puts it back. Each change hands
 * the list to the ChangeDataListener and then redraws. Tapping a thumbnail opens
 * PreviewPicOrVideoActivity with every filled item.
 */
package com.dortemex.android.platform.tool.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.platform.tool.PreviewPicOrVideoActivity;
import com.dortemex.android.platform.tool.R;
import com.dortemex.android.platform.tool.model.CommonMedia;
import com.dortemex.android.platform.tool.model.VideoModel;
import com.dortemex.android.platform.tool.model.ViewPicOrVideoCommonModel;

import java.util.ArrayList;
import java.util.List;

public class CommonMediaListAdapter extends BaseQuickAdapter<CommonMedia, BaseViewHolder> {
    /**
     * 数据类型：0是图片，1是视频
     */
    public static final int IMAGE = 0;
    public static final int VIDEO = 1;
    private ArrayList<CommonMedia> pics;
    private Activity activity;
    /**
     * Width and height in pixels of each square cell, used for both the placeholder and the image
     * view.
     */
    private int mItemWidth;
    /**
     * A value of -1 turns the limit off wherever it is checked.
     */
    private int mMaxCount;//图片最大数

    /**
     * 是否可以编辑
     */
    private boolean mCanEdit;
    /**
     * 是否需要添加空数据
     */
    private boolean needAddEmpty;
    private ChangeDataListener mListener;
    private DeleteImg mDeleteImg;

    public CommonMediaListAdapter(Activity activity, ArrayList<CommonMedia> pics, int itemWidth, int maxCount,
                                  boolean canEdit, boolean needAddEmpty, ChangeDataListener listener) {
        super(R.layout.item_common_media_data);
        this.activity = activity;
        this.pics = pics;
        mItemWidth = itemWidth;
        mMaxCount = maxCount;
        this.mCanEdit = canEdit;
        this.needAddEmpty = needAddEmpty;
        this.mListener = listener;
        if (pics == null) {
            pics = new ArrayList<>();
        }

        // The appended CommonMedia has no url, which is how convert and deleteImg tell the add
        // slot apart. With max 9 and three media passed in, the list becomes three media plus the
        // slot.
        if (mCanEdit && needAddEmpty && (mMaxCount == -1
                || pics.size() < mMaxCount || pics.size() == 0)) {
            pics.add(new CommonMedia());
        }
        setNewData(pics);
    }

    private void preView(int position) {
        ArrayList<ViewPicOrVideoCommonModel> previewUrls = new ArrayList<>();
        for (CommonMedia model : mData) {
            if (model.getUrl() != null || model.getVideoUrl() != null) {
                ViewPicOrVideoCommonModel previewUrlModel = new ViewPicOrVideoCommonModel(model.getUrl(), model.getVideoUrl());
                previewUrls.add(previewUrlModel);
            }
        }
        Intent intent = new Intent(activity, PreviewPicOrVideoActivity.class);
        intent.putExtra("defaultIndex", position);
        intent.putExtra("pics", previewUrls);
        activity.startActivity(intent);
    }

    public void addImgItem(String imgPath) {
        CommonMedia model = new CommonMedia();
        model.setUrl(imgPath);
        model.setType(IMAGE);
        if (mMaxCount != -1) {
            // The add slot is expected as the last element, so the new item goes just before it;
            // on an empty list the index would be -1 and the call would throw. When the size
            // already equals max, the slot is overwritten instead: with max 9, eight media plus
            // the slot become nine media and no slot.
            if (mData.size() == mMaxCount) {//最后达到了 max张
                mData.set(mMaxCount - 1, model);
            } else {
                mData.add(mData.size() - 1, model);
            }
        } else {
            mData.add(mData.size() - 1, model);
        }
        mListener.getNewList(mData);
        /*
         * 因为notifyDataSetChanged会重新绘制所有的Item，当你的数据变化很频繁时，问题就出来了，
         * 需要优化的时候就到了
         * */
        notifyDataSetChanged();
    }

    public void addVideoItem(VideoModel videoModel) {
        CommonMedia model = new CommonMedia();
        // The frame is stored as the url so the cell shows a still image, while the video url is
        // kept for preview.
        model.setUrl(videoModel.getFrame());
        model.setVideoUrl(videoModel.getVideoUrl());
        model.setType(VIDEO);
        if (mMaxCount != -1) {
            if (mData.size() == mMaxCount) {//最后达到了 max张
                mData.set(mMaxCount - 1, model);
            } else {
                mData.add(mData.size() - 1, model);
            }
        } else {
            mData.add(mData.size() - 1, model);
        }
        mListener.getNewList(mData);
        /*
         * 因为notifyDataSetChanged会重新绘制所有的Item，当你的数据变化很频繁时，问题就出来了，
         * 需要优化的时候就到了
         * */
        notifyDataSetChanged();
    }


    public void deleteImg(int position) {
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
        }
        // When the list no longer ends with the add slot and size is max-1 right after a removal,
        // the list was full with no add slot, so one is put back. For example, with max 9, nine
        // media drop to eight and the slot brings the size back to nine.
        if (mCanEdit && needAddEmpty && (mData.isEmpty() || mData.get(mData.size() - 1).getUrl() != null
                || mData.get(mData.size() - 1).getVideoUrl() != null) && (mMaxCount == -1
                || mData.size() == mMaxCount - 1 || mData.size() == 0)) {
            mData.add(new CommonMedia());
            // The rows after the removed one have shifted and the slot is new at the end, so the
            // whole list is redrawn.
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);

        }
        mListener.getNewList(mData);
    }

    public void setDeleteImg(DeleteImg deleteImg) {
        mDeleteImg = deleteImg;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommonMedia item) {
        // A square of mItemWidth with 8dp top and right margins, shared by the placeholder and the
        // image.
        ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(mItemWidth, mItemWidth);
        params.setMargins(0, DensityUtils2.dip2px(8.0F), DensityUtils2.dip2px(8.0F), 0);
        helper.getView(R.id.ll_take_photo_inner).setLayoutParams(params);
        helper.getView(R.id.iv_img).setLayoutParams(params);
            /*delete*/
        helper.setGone(R.id.iv_del_photo, mCanEdit && null != item && item.getUrl() != null);

        /*太担心写那个了 所以这里都写吧*/
        if (item != null && !TextUtils.isEmpty(item.getUrl())) {
            // A non-empty url shows the thumbnail; anything else, including the add slot, shows
            // the placeholder.
            helper.setGone(R.id.ll_take_photo_inner, false);
            helper.setGone(R.id.iv_img, true);

            ImageLoaderUtils.INSTANCE.displayBanner(helper.getView(R.id.iv_img), item.getUrl());

        } else {
            helper.setGone(R.id.ll_take_photo_inner, true);
            helper.setGone(R.id.iv_img, false);
        }
        helper.setGone(R.id.iv_video, item != null && item.getType() == VIDEO);

        // Taps on the placeholder go to the adapter's child-click listener, so the host decides
        // how new media are picked.
        helper.addOnClickListener(R.id.ll_take_photo_inner);
        helper.getView(R.id.iv_del_photo).setOnClickListener(v -> {
            // A host-supplied DeleteImg takes over removal; without one, the row is removed here
            // at its layout position.
            if (mDeleteImg != null) {
                mDeleteImg.deleteImg(helper.getAdapterPosition());
            } else {
                deleteImg(helper.getLayoutPosition());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        helper.getView(R.id.iv_img).setOnClickListener(v -> {
            // The adapter position is passed as the start index; the preview list drops items with
            // neither url, so positions match while every filled item comes before the add slot.
            preView(helper.getAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }


    public interface DeleteImg {
        void deleteImg(int position);
    }

    /**
     * Receives the adapter's own backing list after each add or delete.
     */
    public interface ChangeDataListener {
        void getNewList(List<CommonMedia> list);
    }
}
