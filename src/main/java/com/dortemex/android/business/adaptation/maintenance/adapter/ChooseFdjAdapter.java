/*
 * Lists SingleProperty options in two layouts chosen by each item's view type: type 1 shows an
 * image with a scale icon, type 0 shows text only. Taps on a row or its image report
 * click(position). The scale icon reports jumpBigImg(position). Analytics tracking runs on every
 * tap, whether or not a PropertyActionListener is set.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.SingleProperty;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

import java.util.List;

public class ChooseFdjAdapter extends BaseMultiItemQuickAdapter<SingleProperty, BaseViewHolder> {
    private boolean imageMode;
    private SparseArray<Boolean> selectedMap;
    private PropertyActionListener listener;

    /**
     * Receives adapter positions that the handlers read at tap time, not at bind time.
     */
    public interface PropertyActionListener {
        void click(int position);

        void jumpBigImg(int position);
    }

    /**
     * Registers the layouts by item type: 1 is the image row, 0 is the text row.
     */
    public ChooseFdjAdapter(List<SingleProperty> data) {
        super(data);
        addItemType(1, R.layout.business_adaptation_item_choose_fdj);
        addItemType(0, R.layout.business_adaptation_item_choose_fdj2);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SingleProperty item) {
        // Captured at bind time. The click handlers read the position again when clicked.
        int layoutPosition = helper.getLayoutPosition();
        int viewType = helper.getItemViewType();
        // view type 1 shows an image with a scale icon, 0 shows text only
        if (viewType == 1) {
            bindImageItem(helper, item, layoutPosition);
        } else {
            bindTextItem(helper, item, layoutPosition);
        }
    }

    private void bindTextItem(BaseViewHolder helper, SingleProperty item, int layoutPosition) {
        TextView fdjName = helper.getView(R.id.fdj_name);
        fdjName.setText(item.getDisplayValue());
        // The position is read again on each tap, so a row that moved after binding reports its
        // current index.
        helper.getView(R.id.icon_layout)
                .setOnClickListener(v -> onTextLayoutClick(helper.getLayoutPosition(), v));
    }

    @SensorsDataInstrumented
    private void onTextLayoutClick(int layoutPosition, View v) {
        // With no listener set, the tap is only tracked.
        if (listener != null) {
            listener.click(layoutPosition);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void bindImageItem(BaseViewHolder helper, SingleProperty item, int layoutPosition) {
        TextView fdjName = helper.getView(R.id.fdj_name);
        fdjName.setText(item.getDisplayValue());
        ImageView fdjImg = helper.getView(R.id.fdj_img);
        ImageLoaderUtils.INSTANCE.displayIcon(fdjImg, item.getImageUrl());
        // Passes the holder, so the position is looked up when the scale icon is tapped.
        helper.getView(R.id.icon_scale)
                .setOnClickListener(v -> onScaleIconClick(helper, v));
        // Tapping the image or the row area both report click, the same as a text row. Only the
        // scale icon asks for the large image.
        helper.getView(R.id.fdj_img)
                .setOnClickListener(v -> onImageClick(helper.getLayoutPosition(), v));
        helper.getView(R.id.icon_layout)
                .setOnClickListener(v -> onImageLayoutClick(helper.getLayoutPosition(), v));
    }

    @SensorsDataInstrumented
    private void onImageLayoutClick(int layoutPosition, View v) {
        if (listener != null) {
            listener.click(layoutPosition);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @SensorsDataInstrumented
    private void onImageClick(int layoutPosition, View v) {
        if (listener != null) {
            listener.click(layoutPosition);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onScaleIconClick(BaseViewHolder helper, View v) {
        if (listener != null) {
            listener.jumpBigImg(helper.getLayoutPosition());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public boolean isImageMode() {
        return imageMode;
    }

    public void setImageMode(boolean imageMode) {
        this.imageMode = imageMode;
    }

    /**
     * Handlers read this field at tap time, so a listener set after binding still receives taps
     * from rows already shown.
     */
    public void setPropertyNotify(PropertyActionListener listener) {
        this.listener = listener;
    }
}
