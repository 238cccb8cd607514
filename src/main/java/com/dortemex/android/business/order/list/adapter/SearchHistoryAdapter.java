/*
 * Lists past searches, putting each record's search content into tv_userTel and registering child
 * clicks on that text and on the delete icon, so the host tells a search tap from a delete tap by
 * view id. The starting list may be null.
 */
package com.dortemex.android.business.order.list.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.HistoryRecordModel;

import java.util.List;

/**
 * 历史搜索Adpter
 */
public class SearchHistoryAdapter extends BaseQuickAdapter<HistoryRecordModel, BaseViewHolder> {


    public SearchHistoryAdapter(@Nullable List<HistoryRecordModel> data) {
        super(R.layout.history_record_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryRecordModel item) {
        helper.setText(R.id.tv_userTel,item.getSearchContent())
                .addOnClickListener(R.id.tv_userTel)
                .addOnClickListener(R.id.iv_delete);
    }

}
