/*
 * Shows one knowledge tag per row, using its label name, and registers the row container as a
 * child click so the list's owner handles taps.
 */
package com.dortemex.android.business.adaptation.tirechoose.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.base.model.knowledge.KnowledgeTagModel;

public class TireKnowledgeAdapter extends BaseQuickAdapter<KnowledgeTagModel, BaseViewHolder> {

    public TireKnowledgeAdapter() {
        super(R.layout.item_tire_knowledge);
    }

    @Override
    protected void convert(BaseViewHolder helper, KnowledgeTagModel item) {
        helper.setText(R.id.tv_name, item.getLabelName());
        helper.addOnClickListener(R.id.ll_item);
    }
}
