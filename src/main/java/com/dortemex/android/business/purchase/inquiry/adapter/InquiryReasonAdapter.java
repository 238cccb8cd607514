/*
 * Shows a list of reason strings with a single-choice marker. The row whose adapter position
 * equals currentIndex gets the selected icon, and every other row gets the unselected one.
 */
package com.dortemex.android.business.purchase.inquiry.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.purchase.R;

public class InquiryReasonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * -1 means nothing is selected, because no adapter position is negative.
     */
    private int currentIndex = -1;

    public InquiryReasonAdapter() {
        super(R.layout.item_qpl_v3_cancel_reason);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
        if (currentIndex != helper.getAdapterPosition()) {
            helper.setImageResource(R.id.iv_choose, R.drawable.business_base_icon_unselect);
        } else {
            helper.setImageResource(R.id.iv_choose, R.drawable.business_base_icon_selected);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * This only stores the index. The caller must notify the adapter for the visible icons to
     * update.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
