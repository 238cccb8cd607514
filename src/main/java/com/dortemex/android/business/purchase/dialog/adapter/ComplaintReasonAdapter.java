/*
 * Binds reason items to list rows, showing each item's value as text plus a selected or unselected
 * icon. At most one row shows the selected icon: the row whose adapter position equals the stored
 * index. Changing the index does not redraw anything, so callers must refresh the affected rows
 * themselves.
 */
package com.dortemex.android.business.purchase.dialog.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.dialog.model.ReasonModel;

public class ComplaintReasonAdapter extends BaseQuickAdapter<ReasonModel, BaseViewHolder> {

    public ComplaintReasonAdapter() {
        super(R.layout.item_qpl_v3_cancel_reason);
    }

    /**
     * -1 means no row is chosen, because adapter positions start at 0.
     */
    private int currentIndex = -1;

    @Override
    protected void convert(BaseViewHolder helper, ReasonModel item) {
        helper.setText(R.id.tv_name, item.getValue());

        // The comparison uses the row's live adapter position, so a row that moves after the index
        // is set is drawn according to its new position.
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
