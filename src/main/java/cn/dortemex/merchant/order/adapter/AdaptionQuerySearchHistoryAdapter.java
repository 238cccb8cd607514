/*
 * Binds each CarBrandModel to an item_adaption_search_history row, showing its car type inside an
 * HTML-formatted string resource. Clicks on the delete icon are handed to BaseQuickAdapter's
 * child-click callback rather than handled here.
 */
package cn.dortemex.merchant.order.adapter;

import android.text.Html;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.business.base.model.CarBrandModel;

public class AdaptionQuerySearchHistoryAdapter extends BaseQuickAdapter<CarBrandModel, BaseViewHolder> {

    public AdaptionQuerySearchHistoryAdapter() {
        super(R.layout.item_adaption_search_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarBrandModel item) {
        bindSearchHistory(helper, item);
    }

    protected void bindSearchHistory(BaseViewHolder holder, CarBrandModel searchHistory) {
        // The car type is the format argument of the string resource, and the result is parsed as
        // HTML so the markup in the resource is rendered as styling.
        holder.setText(R.id.tv_title, Html.fromHtml(ContextHolder.getContext().getResources().getString(R.string.adaption_search_item,searchHistory.getCarType())));

        holder.addOnClickListener(R.id.iv_delete);
    }
}
