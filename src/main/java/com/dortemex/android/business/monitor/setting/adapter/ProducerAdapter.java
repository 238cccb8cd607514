/*
 * Renders camera producers in a popup list built from the list given to the constructor. convert
 * writes each producer's name and compares its code with one stored selected code. The matching
 * row gets a gray100 background and the other rows white100. The selected-tip view's visibility is
 * switched the opposite way in the two branches. setSelectProducerCode only stores the code, so
 * the list must be rebound for the highlight to move.
 */
package com.dortemex.android.business.monitor.setting.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.monitor.R;
import com.dortemex.android.business.monitor.setting.model.CameraProducerModel;

import java.util.List;

/**
 * 产商adapter
 */
public class ProducerAdapter extends BaseQuickAdapter<CameraProducerModel, BaseViewHolder> {

    /**
     * Compared with TextUtils.equals, which treats two nulls as equal. While this is unset, any
     * producer whose code is null is drawn as selected.
     */
    private String selectedProducerCode;

    public ProducerAdapter(@Nullable List<CameraProducerModel> data) {
        // The data list goes straight to the base adapter, which uses it as the rows to display.
        super(R.layout.business_monitor_producer_popup_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CameraProducerModel item) {
        helper.setText(R.id.tv_bmppi_producer_name, item.getProducerName());
        LinearLayout ll_bmppi_content = helper.getView(R.id.ll_bmppi_content);
        if (TextUtils.equals(selectedProducerCode, item.getProducerCode())) {
            ll_bmppi_content.setBackgroundColor(mContext.getResources().getColor(R.color.gray100));
            // true for the matching row and false otherwise, so the tip's visibility follows the
            // selection on every bind.
            helper.setGone(R.id.tv_bmppi_selected_tip, true);
        } else {
            ll_bmppi_content.setBackgroundColor(mContext.getResources().getColor(R.color.white100));
            helper.setGone(R.id.tv_bmppi_selected_tip, false);
        }
    }

    /**
     * 设置选中的产商code
     */
    public void setSelectProducerCode(String selectProducerCode) {
        // Only stores the code. Rows already on screen keep their old highlight until they are
        // rebound.
        this.selectedProducerCode = selectProducerCode;
    }
}
