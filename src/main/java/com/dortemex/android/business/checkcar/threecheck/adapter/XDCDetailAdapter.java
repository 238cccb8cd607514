package com.dortemex.android.business.checkcar.threecheck.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.threecheck.model.XDCResultModel;

public class XDCDetailAdapter extends BaseQuickAdapter<XDCResultModel, BaseViewHolder> {

    private int resultCount;

    /**
     * resultCount is the number of leading result rows before the check-value rows. 0 means none.
     */
    public XDCDetailAdapter(int resultCount) {
        super(R.layout.item_xdc_result);
        this.resultCount = resultCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, XDCResultModel item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_value, item.getValue());

        if (!TextUtils.isEmpty(item.getColor())) {
            helper.setTextColor(R.id.tv_value, Color.parseColor(item.getColor()));
        }

        // Hides the divider under the last result row, for example at position 2 when resultCount
        // is 3.
        if (resultCount != 0 && resultCount == (helper.getAdapterPosition() + 1)) {
            helper.setGone(R.id.iv_divide, true);
        }
        // Rows alternate backgrounds: odd positions are light grey, even ones white.
        if (helper.getAdapterPosition() % 2 != 0) {
            helper.setBackgroundColor(R.id.ll_item_result, Color.parseColor("#FAFAFA"));
        } else {
            helper.setBackgroundColor(R.id.ll_item_result, Color.parseColor("#FFFFFF"));
        }
    }
}
