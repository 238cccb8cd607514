/*
 * Binds each sub-item to a checkbox row, showing the checked or unchecked icon from the item's
 * select flag and its name as the label. It keeps no state of its own; the owning adapter's click
 * handler flips the flag and rebinds the cell.
 */
package com.dortemex.android.business.purchase.qpl.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.qpl.model.EvaluationSubItemModel;

public class EvaluationCheckBoxAdapter extends BaseQuickAdapter<EvaluationSubItemModel, BaseViewHolder> {

    EvaluationCheckBoxAdapter() {
        super(R.layout.item_qpl_evaluation_check_box);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EvaluationSubItemModel item) {
        if (item.isSelect()) {
            helper.setImageResource(R.id.iv_select, R.drawable.business_base_icon_checkbox_checked);
        } else {
            helper.setImageResource(R.id.iv_select, R.drawable.business_base_icon_checkbox_uncheck);
        }

        helper.setText(R.id.tv_name, item.getName());
    }
}
