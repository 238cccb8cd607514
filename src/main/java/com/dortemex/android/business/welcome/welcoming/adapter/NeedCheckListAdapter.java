/*
 * Renders each pending check entry as a numbered task row showing arrival number, plate, car type,
 * formatted arrival time and service type. The adapter holds no state of its own.
 */
package com.dortemex.android.business.welcome.welcoming.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.model.ThreeCheckListModel;
import com.dortemex.android.lib.util.DateUtil;

public class NeedCheckListAdapter extends BaseQuickAdapter<ThreeCheckListModel, BaseViewHolder> {

    public NeedCheckListAdapter() {
        super(R.layout.item_welcome_manage_task);
    }

    @Override
    protected void convert(BaseViewHolder holder, ThreeCheckListModel item) {
        holder.setText(R.id.tv_recId, "到店编号：" + item.getRecId());
        // Adapter position is zero-based, so the first row shows "1."; the int addition runs
        // before string concatenation because + evaluates left to right.
        holder.setText(R.id.tv_index, holder.getAdapterPosition() + 1 + ".");
        // Null or empty plate and car type values fall back to fixed placeholder labels instead of
        // showing blank text.
        holder.setText(R.id.tv_car_no, TextUtils.isEmpty(item.getCarPlate()) ? "无车牌" : item.getCarPlate());
        holder.setText(R.id.tv_car_type, TextUtils.isEmpty(item.getCarType()) ? "无车型" : item.getCarType());
        holder.setText(R.id.tv_in_time, "到店时间：" + DateUtil.getMillisToStringTime(item.getInTime()));
        holder.setText(R.id.tv_service_type, item.getServiceType());
    }
}
