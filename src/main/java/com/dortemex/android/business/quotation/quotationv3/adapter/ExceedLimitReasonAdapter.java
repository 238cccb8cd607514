/*
 * RecyclerView adapter that shows a list of reason strings, one per row, using the
 * business_quotation_item_exceed_limit_reason layout.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.quotation.R;

public class ExceedLimitReasonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ExceedLimitReasonAdapter() {
        super(R.layout.business_quotation_item_exceed_limit_reason);
    }


    @Override
    protected void convert(BaseViewHolder helper, String itemDataa) {
        TextView textView = helper.getView(R.id.tv_exceed_limit_reason);
        textView.setText(itemDataa);
    }
}
