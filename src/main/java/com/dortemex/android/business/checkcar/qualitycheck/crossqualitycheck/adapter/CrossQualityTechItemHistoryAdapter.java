/*
 * Binds history rows of QualityDispatchModel, showing only the employee name and the
 * "ID:"-prefixed employee ID; unlike CrossQualityTechItemAdapter it sets no badges, tips or dimmed
 * colors.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.threecheck.model.QualityDispatchModel;

public class CrossQualityTechItemHistoryAdapter extends BaseQuickAdapter<QualityDispatchModel, BaseViewHolder> {

    public CrossQualityTechItemHistoryAdapter() {
        super(R.layout.check_car_item_quality_cross_tech_info_history);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QualityDispatchModel item) {
        helper.setText(R.id.tv_title, item.getEmployeeName());
        helper.setText(R.id.tv_id, String.format("ID:%s", item.getEmployeeId()));
    }
}
