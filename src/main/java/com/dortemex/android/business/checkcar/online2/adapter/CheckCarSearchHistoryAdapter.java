/*
 * Shows each SearchModel's searchContent as the text of a button in the search history list.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.model.SearchModel;
import com.dortemex.android.lib.uikit.button.THButton;

//搜索历史记录展示列表
public class CheckCarSearchHistoryAdapter extends BaseQuickAdapter<SearchModel, BaseViewHolder> {

    public CheckCarSearchHistoryAdapter() {
        super(R.layout.business_checkcar_item_search_history_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchModel item) {
        ((THButton) helper.getView(R.id.btn_bcishr_search_record)).setText(item.getSearchContent());
        // The tap is registered on the button, not the row, so the adapter's child-click listener
        // receives the tapped record's position.
        helper.addOnClickListener(R.id.btn_bcishr_search_record);
    }
}
