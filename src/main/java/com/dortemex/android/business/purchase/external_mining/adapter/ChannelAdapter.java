/*
 * Binds channel items to rows that show a name and a check icon, with at most one row marked as
 * selected. The selection is the single index in currentIndex, read on each bind; -1 means none.
 */
package com.dortemex.android.business.purchase.external_mining.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.external_mining.model.ChannelModel;

public class ChannelAdapter extends BaseQuickAdapter<ChannelModel, BaseViewHolder> {

    private int currentIndex = -1;

    public ChannelAdapter() {
        super(R.layout.item_em_channel);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ChannelModel item) {
        ImageView checkBox = baseViewHolder.getView(R.id.cb_select);
        // Compared with the adapter position at bind time, so the icon changes only on rows that
        // are rebound after setCurrentIndex.
        if (currentIndex == baseViewHolder.getAdapterPosition()) {
            //选中状态
            checkBox.setImageResource(R.drawable.business_base_icon_selected);
        } else {
            checkBox.setImageResource(R.drawable.business_base_icon_unselect);
        }
        baseViewHolder.setText(R.id.tv_name, item.getParamName());
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Only stores the index; rows show it once the caller notifies the adapter.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
