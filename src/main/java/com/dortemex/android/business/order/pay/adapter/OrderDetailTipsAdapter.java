/*
 * Binds each TitleContentModel to an item_order_detail_tips row, passing title and content through
 * Html.fromHtml so HTML markup in either string shows as styled text rather than raw tags.
 */
package com.dortemex.android.business.order.pay.adapter;

import android.text.Html;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.TitleContentModel;

import java.util.List;

public class OrderDetailTipsAdapter extends BaseQuickAdapter<TitleContentModel, BaseViewHolder> {

    public OrderDetailTipsAdapter(@Nullable List<TitleContentModel> date) {
        super(R.layout.item_order_detail_tips, date);
    }

    @Override
    protected void convert(BaseViewHolder helper, TitleContentModel item) {
        helper.setText(R.id.tv_title, Html.fromHtml(item.getTitle()));
        helper.setText(R.id.tv_content, Html.fromHtml(item.getContent()));
    }
}
