/*
 * Lists LiveInteractionModel items; each row inflates the interaction item layout and hands its
 * model to the row's LiveCommentView, which redraws the whole row for that item.
 */
package com.dortemex.android.business.live.interaction;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.live.R;

public class LiveInteractionListAdapter extends BaseQuickAdapter<LiveInteractionModel, BaseViewHolder> {

    public LiveInteractionListAdapter() {
        super(R.layout.business_live_item_interaction);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LiveInteractionModel item) {
        ((LiveCommentView) holder.getView(R.id.lcView)).updateView(item);
    }
}
