/*
 * Binds each OperationModel to the feedback item layout, showing its icon, name and red dot;
 * FeedbackOperationPopup creates it from the operation list and rebinds every row after
 * updateSupportView.
 */
package com.dortemex.android.business.base.toolkit.feedview.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.toolkit.feedview.model.OperationModel;

import java.util.List;

public class FeedBackOperationAdapter extends BaseQuickAdapter<OperationModel, BaseViewHolder> {


    public FeedBackOperationAdapter(@Nullable List<OperationModel> data) {
        super(R.layout.layout_feedback_operation_item, data);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OperationModel item) {
        helper.setImageResource(R.id.ivIcon, item.getIconRes());
        helper.setText(R.id.tvName, item.getName());
        // The red dot follows the model flag on each bind, so a changed flag appears only after
        // the adapter is notified.
        helper.setVisible(R.id.btRed, item.isHasRed());
    }

}
