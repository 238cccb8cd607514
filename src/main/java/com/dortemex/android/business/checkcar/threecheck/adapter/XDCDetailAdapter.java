/*
 * Shows battery check rows as name and value pairs, colours each value from its item and stripes
 * the row backgrounds, with a divider closing the first resultCount rows.
 */
package com.dortemex.android.business.checkcar.threecheck.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.threecheck.model.XDCResultModel;

public class XDCDetailAdapter extends BaseQuickAdapter<XDCResultModel, BaseViewHolder> {

    /**
     * The number of leading rows that are check results. The divider shows only under position
     * resultCount - 1, for example position 2 when it is 3, and nowhere when it is 0.
     */
    private int resultCount;

    private ColorStateList defaultValueColors;

    public XDCDetailAdapter(int resultCount) {
        super(R.layout.item_xdc_result);
        this.resultCount = resultCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, XDCResultModel item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_value, item.getValue());

        TextView tvValue = helper.getView(R.id.tv_value);
        // The first bound view's text colours are kept, so a recycled row that earlier got an item
        // colour returns to the layout colour.
        if (defaultValueColors == null) {
            defaultValueColors = tvValue.getTextColors();
        }
        if (!TextUtils.isEmpty(item.getColor())) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            helper.setTextColor(R.id.tv_value, Color.parseColor(item.getColor()));
        } else {
            tvValue.setTextColor(defaultValueColors);
        }

        helper.setGone(R.id.iv_divide, !(resultCount != 0 && resultCount == (helper.getAdapterPosition() + 1)));
        if (helper.getAdapterPosition() % 2 != 0) {
            helper.setBackgroundColor(R.id.ll_item_result, Color.parseColor("#FAFAFA"));
        } else {
            helper.setBackgroundColor(R.id.ll_item_result, Color.parseColor("#FFFFFF"));
        }
    }
}
