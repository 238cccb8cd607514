/*
 * Shows each evaluation detail item as a name and value row, with the title in the name view and
 * the description in the value view. It keeps no state and sets no click handling, so it only
 * displays the list it is given.
 */
package com.dortemex.android.business.purchase.qpl.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.qpl.model.EvaluationDetailItemModel;

public class EvaluationDetailAdapter extends BaseQuickAdapter<EvaluationDetailItemModel, BaseViewHolder> {

    public EvaluationDetailAdapter() {
        super(R.layout.item_qpl_evaluation_detail);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EvaluationDetailItemModel item) {
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_value, item.getDesc());
    }

}
