/*
 * Recycler adapter that fills layout_feedback_operation_item for each operation with its icon, its
 * name and a red dot shown when the item has one.
 */
package com.dortemex.android.midlib.lanhu.feedview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.toolkit.feedview.model.OperationModel;
import com.dortemex.android.midlib.lanhu.R;

import java.util.List;

public class FeedBackOperationAdapter extends BaseQuickAdapter {
    public FeedBackOperationAdapter(List data) {
        super(R.layout.layout_feedback_operation_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // The adapter is raw-typed, so each element is cast here; an element that is not an
        // OperationModel throws ClassCastException. Subclasses can override bindItem to change the
        // binding.
        bindItem(baseViewHolder, (OperationModel) o);
    }

    protected void bindItem(BaseViewHolder item, OperationModel operationModel) {
        item.setImageResource(R.id.ivIcon, operationModel.getIconRes());
        item.setText(R.id.tvName, operationModel.getName());
       item.setVisible(R.id.btRed,operationModel.isHasRed());
    }
}
