/*
 * Shows each past car search as a row whose title is HTML built from a string resource filled with
 * the car type, with a clickable delete icon.
 */
package com.dortemex.android.business.adaptation.ordercreate.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.lib.util.android.ContextHolder;

/**
 * 搜索历史适配器
 */

public class AdaptionQuerySearchHistoryAdapter extends BaseQuickAdapter<CarBrandModel, BaseViewHolder> {

    public AdaptionQuerySearchHistoryAdapter() {
        super(R.layout.item_adaption_search_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarBrandModel item) {
        helper.setText(R.id.tv_title, Html.fromHtml(ContextHolder.getContext().getResources().getString
                (R.string.adaption_search_item, item.getCarType()))) ;
        // Registers the delete icon so its taps reach the adapter's child-click listener instead
        // of the row click.
        helper.addOnClickListener(R.id.iv_delete);
    }

}
