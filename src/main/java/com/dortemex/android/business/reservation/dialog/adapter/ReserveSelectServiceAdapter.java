/*
 * Multi-choice list of services where each model keeps its own select flag, so the selection lives
 * in the data, not the adapter. Tapping a row flips that flag and redraws just that row.
 * getSelectServices and getSelectServicesKeys then read the chosen rows in data order as a joined
 * label and as a list of integer keys.
 */
package com.dortemex.android.business.reservation.dialog.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.model.ReserveServiceTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约选择服务的列表
 */
public class ReserveSelectServiceAdapter extends BaseQuickAdapter<ReserveServiceTypeModel, BaseViewHolder> {

    public ReserveSelectServiceAdapter() {
        super(R.layout.item_appoint_date);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveServiceTypeModel item) {
        helper.setText(R.id.tv_time, item.getValue());
        // Bound on every bind so the listener always refers to the model currently shown in this
        // holder.
        helper.getView(R.id.rl_time).setOnClickListener(v -> toggleSelect(item, helper, v));
        if (item.isSelect()) {
            helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors));
        } else {
            helper.getView(R.id.iv_select).setVisibility(View.INVISIBLE);
            helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.text_left_lable));
        }
    }

    /**
     * Only the tapped row is refreshed, since no other row's state changes in multi-select.
     */
    @SensorsDataInstrumented
    private void toggleSelect(ReserveServiceTypeModel item, BaseViewHolder helper, View v) {
        item.setSelect(!item.isSelect());
        notifyItemChanged(helper.getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Appends each selected value followed by "、" and then drops the final character. With A and B
     * selected this gives "A、B"; with nothing selected the builder stays empty and "" is returned
     * unchanged.
     */
    public String getSelectServices() {
        StringBuilder stringBuilder = new StringBuilder();
        for (ReserveServiceTypeModel model : getData()) {
            if (model.isSelect()) {
                stringBuilder.append(model.getValue()).append("、");
            }
        }
        String value = stringBuilder.toString();
        if (value.length() > 0) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * Keys come back in the same order as the data list; with nothing selected the list is empty,
     * never null.
     */
    public List<Integer> getSelectServicesKeys() {
        List<Integer> services = new ArrayList<>();
        for (ReserveServiceTypeModel model : getData()) {
            if (model.isSelect()) {
                services.add(Integer.valueOf(model.getKey()));
            }
        }
        return services;
    }
}
