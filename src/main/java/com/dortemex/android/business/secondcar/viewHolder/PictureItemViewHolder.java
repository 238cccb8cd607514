/*
 * Binds a single document picture cell. It sizes the image, shows either the uploaded picture or a
 * default one under camera and blur overlays, marks required items and sets the item name. A tap
 * posts an ExpandPosition carrying the group and position indexes on the default EventBus. Submit
 * mode differs only in hiding the camera icon.
 */
package com.dortemex.android.business.secondcar.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.secondcar.model.DocumentsPictureItem;
import app.secondcar.model.ExpandPosition;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.secondcar.R;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 证件图片item
 */
public class PictureItemViewHolder extends BaseViewHolder {
    private Context context;
    private ImageView imgPic;
    private ImageView imgCamera;
    private ImageView imgBlur;
    private TextView tvRequire;
    private TextView tvItem;


    public PictureItemViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        imgPic = this.getView(R.id.img_pic);
        imgCamera = this.getView(R.id.img_camera);
        imgBlur = this.getView(R.id.img_mohu);
        tvRequire = this.getView(R.id.tv_require);
        tvItem = this.getView(R.id.tv_item);

    }

    public void setDataAndShow(DocumentsPictureItem itemBean, int group, int position, int widthMax, boolean isSubmit) {
        if (itemBean != null) {

            // One params object sizes both the picture and its blur overlay to widthMax wide at a
            // 4:3 ratio, using integer math. A widthMax of 400 gives 400 by 300, and 401 also
            // gives a height of 300, because 1203/4 truncates.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    widthMax,
                    widthMax*3/4);
            imgPic.setLayoutParams(params);
            imgBlur.setLayoutParams(params);


            // An uploaded URL hides both overlays; without one, the default image is shown under
            // them.
            if (!TextUtils.isEmpty(itemBean.getUrl())) {
                ImageLoaderUtils.INSTANCE.displayIcon(imgPic, itemBean.getUrl());
                imgCamera.setVisibility(View.GONE);
                imgBlur.setVisibility(View.GONE);
            } else {
                ImageLoaderUtils.INSTANCE.displayIcon(imgPic, itemBean.getDefaultUrl());
                imgCamera.setVisibility(View.VISIBLE);
                imgBlur.setVisibility(View.VISIBLE);
            }

            // The required marker is set both ways, so a recycled cell does not keep the marker of
            // an earlier item.
            if (itemBean.isIsRequired()) {
                tvRequire.setVisibility(View.VISIBLE);
            } else {
                tvRequire.setVisibility(View.GONE);
            }

            tvItem.setText(itemBean.getItemName());

            // The lambda captures this bind's indexes and replaces any listener from an earlier
            // bind of a recycled view.
            itemView.setOnClickListener(v -> postItemClick(group, position, v));

            // Runs after the URL branch, so it overrides the camera icon that an item without an
            // upload would otherwise show.
            if (isSubmit) {
                imgCamera.setVisibility(View.GONE);
            }

        }
    }

    @SensorsDataInstrumented
    private static void postItemClick(int group, int position, View v) {
        EventBus.getDefault().post(new ExpandPosition(group, position));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
