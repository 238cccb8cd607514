/*
 * Shows purchase reasons as a single-choice list, where each row shows the dictionary name and a
 * selected icon appears only at the position equal to currentIndex. Callers read the choice with
 * getCurrentIndex, and change it with setCurrentIndex followed by a refresh.
 */
package com.dortemex.android.business.purchase.qpl.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.qpl.model.PurchaseReasonModel;

public class PurchaseReasonAdapter extends BaseQuickAdapter<PurchaseReasonModel, BaseViewHolder> {

    /**
     * -1 matches no position, so nothing is shown as chosen and getCurrentIndex returns -1 until a
     * choice is set.
     */
    private int currentIndex = -1;

    public PurchaseReasonAdapter() {
        super(R.layout.item_qpl_v3_cancel_reason);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PurchaseReasonModel item) {
        helper.setText(R.id.tv_name, item.getDictionaryName());
        if (currentIndex != helper.getAdapterPosition()) {
            helper.setImageResource(R.id.iv_choose, R.drawable.business_base_icon_unselect);
        } else {
            helper.setImageResource(R.id.iv_choose, R.drawable.business_base_icon_selected);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
