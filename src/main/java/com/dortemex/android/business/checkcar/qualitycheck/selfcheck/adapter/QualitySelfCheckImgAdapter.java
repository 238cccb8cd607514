/*
 * Binds the photo grid of one self-check item, where each cell is either a stored image URL or a
 * single add tile at the end. setData turns a URL list into cells and adds the add tile only while
 * fewer than four URLs are present. Add and delete taps report the cell position to the
 * ImageActionListener given at construction; tapping an image opens PreviewPicActivity. Every tap
 * is also passed to SensorsDataAutoTrackHelper for click tracking.
 */
package com.dortemex.android.business.checkcar.qualitycheck.selfcheck.adapter;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.qualitycheck.selfcheck.model.QualitySelfCheckImage;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.tool.model.ViewPicCommonModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QualitySelfCheckImgAdapter extends BaseQuickAdapter<QualitySelfCheckImage, BaseViewHolder> {

    /**
     * May be null. Every callback checks it first, so with no listener a tap is only tracked.
     */
    private final ImageActionListener listener;

    public QualitySelfCheckImgAdapter(ImageActionListener listener) {
        super(R.layout.business_check_car_item_self_check_img);
        this.listener = listener;
    }

    /**
     * setGone shows a view when passed true and removes it when false. An add tile shows only the
     * take-photo layout, and an image cell shows only the picture and its delete button. Listeners
     * are set again on each bind because holders are recycled, and positions are read from the
     * holder at tap time.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, QualitySelfCheckImage item) {
        if (item.isAddImage()) {
            helper.setGone(R.id.layout_show_image, false);
            helper.setGone(R.id.layout_take_photo, true);
            helper.getView(R.id.layout_take_photo).setOnClickListener(view -> {
                if (listener != null) {
                    listener.addImg(helper.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        } else {
            helper.setGone(R.id.layout_show_image, true);
            helper.setGone(R.id.layout_take_photo, false);
            ImageLoaderUtils.INSTANCE.displayBanner(helper.getView(R.id.iv_img), item.getImageUrl());
            helper.getView(R.id.layout_show_image).setOnClickListener(view -> {
                preView(helper.getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            helper.getView(R.id.tv_delete).setOnClickListener(view -> onDeleteClick(helper, item, view));
        }
    }

    /**
     * Example: three URLs give three image cells plus the add tile, four cells in all. Four or
     * more URLs give only image cells, and a list that fails checkNotNull gives just the add tile.
     * The add tile is always last.
     */
    public void setData(List<String> resources) {
        List<QualitySelfCheckImage> imgs = new ArrayList<>();
        if (ObjectUtil.checkNotNull(resources)) {
            for (String url : resources) {
                QualitySelfCheckImage img = new QualitySelfCheckImage();
                img.setImageUrl(url);
                imgs.add(img);
            }
            if (resources.size() < 4) {
                QualitySelfCheckImage addImg = new QualitySelfCheckImage();
                addImg.setAddImage(true);
                imgs.add(addImg);
            }
        } else {
            QualitySelfCheckImage addImg = new QualitySelfCheckImage();
            addImg.setAddImage(true);
            imgs.add(addImg);
        }
        setNewData(imgs);
    }

    /**
     * 预览图片
     */
    private void preView(final int position) {
        // Add tiles are skipped. Because the add tile is always last, the tapped position also
        // indexes this list and can be passed straight as defaultIndex.
        List<ViewPicCommonModel> pics = new ArrayList<>();
        for (QualitySelfCheckImage img : getData()) {
            if (!img.isAddImage()) {
                pics.add(new ViewPicCommonModel(img.getImageUrl()));
            }
        }
        Intent intent = new Intent(mContext, PreviewPicActivity.class);
        intent.putExtra("defaultIndex", position);
        intent.putExtra("pics", (Serializable) pics);
        mContext.startActivity(intent);
    }

    @SensorsDataInstrumented
    private void onDeleteClick(BaseViewHolder holder, QualitySelfCheckImage image, View view) {
        if (listener != null) {
            listener.deleteImg(holder.getAdapterPosition(), image.getImageUrl());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    interface ImageActionListener {
        /**
         * 添加图片
         */
        void addImg(int itemIndex);

        /**
         * 删除图片
         */
        void deleteImg(int itemIndex, String delUrl);
    }
}
