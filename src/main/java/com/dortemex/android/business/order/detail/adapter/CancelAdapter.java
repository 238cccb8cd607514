/*
 * Renders cancel reasons as rows of reason text beside a radio-style flag. The flag's checked or
 * unchecked drawable follows the model's click state, so the list shows the current choice.
 */
package com.dortemex.android.business.order.detail.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.CancelReasonModel;

public class CancelAdapter extends BaseQuickAdapter<CancelReasonModel, BaseViewHolder> {

    public CancelAdapter() {
        super(R.layout.item_cancel_reason);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, CancelReasonModel model) {
        baseViewHolder.setText(R.id.item_cancel_text,model.getReason());
        ImageView flagView = baseViewHolder.getView(R.id.item_cancel_flag);
        // Both states set the drawable explicitly, since a recycled holder would otherwise keep
        // the previous row's flag.
        if (model.isClick() == false){
            flagView.setBackgroundResource(R.drawable.business_base_icon_radio_unchecked);
        }else {
            flagView.setBackgroundResource(R.drawable.business_base_icon_radio_checked);
        }
    }
}
