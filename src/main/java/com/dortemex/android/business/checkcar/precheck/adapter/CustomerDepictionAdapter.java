/*
 * Binds NarrationInfo entries to selectable tag items. Each item shows its narration text, and its
 * text color and background are chosen by whether the entry is marked used. The base adapter
 * inflates the item layout for each row and calls convert to fill it.
 */
package com.dortemex.android.business.checkcar.precheck.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;

import java.util.List;

import app.narration.NarrationInfo;

public class CustomerDepictionAdapter extends BaseQuickAdapter<NarrationInfo, BaseViewHolder> {

    public CustomerDepictionAdapter(@Nullable List<NarrationInfo> data) {
        super(R.layout.item_precheck_v2_customerdepiction, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NarrationInfo item) {
        helper.setText(R.id.tv_item, item.getNarration());
        // Both branches set the color and the background, because a recycled row would otherwise
        // keep the previous item's used or unused styling.
        if (item.isUsed()) {
            helper.setTextColor(R.id.tv_item, helper.getConvertView().getResources().getColor(R.color.text_laber_checked));
            helper.setBackgroundRes(R.id.tv_item, R.drawable.shape_precheck_v2_customer_depiction_checked);
        } else {
            helper.setTextColor(R.id.tv_item, helper.getConvertView().getResources().getColor(R.color.th_color_696969));
            helper.setBackgroundRes(R.id.tv_item, R.drawable.selector_precheck_v2_customer_depiction);
        }
    }
}
