/*
 * Binds a list of repair types so the user can pick one. Each row shows the type name, and the row
 * whose getTypeValue equals the stored selected value gets a visible check mark and blue500 text.
 * Row taps are exposed as child clicks on ll_repair_way.
 */
package com.dortemex.android.business.checkcar.qualitycheck.selfcheck.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.qualitycheck.selfcheck.model.RepairTypeModel;

public class QualitySelfSelectRepairWayAdapter extends BaseQuickAdapter<RepairTypeModel, BaseViewHolder> {

    public QualitySelfSelectRepairWayAdapter() {
        super(R.layout.business_check_car_item_select_repair_way);
    }

    /**
     * Null means no row is marked. setSelectTypeValue only stores the value, so the caller must
     * refresh the list for the mark to move.
     */
    private Integer selectedTypeValue;

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RepairTypeModel item) {
        holder.setText(R.id.tv_repair_way_name, item.getTypeName());
        boolean selected = selectedTypeValue != null && item.getTypeValue() == selectedTypeValue;
        holder.setGone(R.id.tv_repair_way_selected, selected);
        holder.setTextColor(R.id.tv_repair_way_name, selected ? ContextCompat.getColor(mContext, R.color.blue500) : ContextCompat.getColor(mContext, R.color.gray700));
        holder.addOnClickListener(R.id.ll_repair_way);
    }

    public void setSelectTypeValue(Integer typeValue) {
        selectedTypeValue = typeValue;
    }

}
