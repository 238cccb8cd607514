/*
 * Renders pick entries as a single-choice radio list and tracks the chosen row as an index into
 * the data list, with headers excluded. A row tap records the index, rebinds all rows so only that
 * one stays checked, then passes the item to the listener.
 */
package com.dortemex.android.business.order.detail.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.TireOrderPickInfo;

import java.util.List;

import logging.Logger2;

public class TireOrderPickUnMatchAdapter extends BaseQuickAdapter<TireOrderPickInfo, BaseViewHolder> {


    /**
     * Data index of the chosen row. -1 means nothing is chosen, so no row matches and every radio
     * is unchecked.
     */
    private int selectPosition = -1;

    ItemClickListener itemClickListener;

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public TireOrderPickUnMatchAdapter(List<TireOrderPickInfo> data) {
        super(R.layout.item_tire_order_pick_check_un_match, data);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, TireOrderPickInfo item) {
        // Layout position minus header count gives the data index; with one header, layout
        // position 3 is compared against index 2.
        if (selectPosition == helper.getLayoutPosition() - getHeaderLayoutCount()) {
            helper.setChecked(R.id.rbtn, true);
        } else {
            helper.setChecked(R.id.rbtn, false);
        }
        helper.setText(R.id.rbtn, item.getName());
        helper.setOnClickListener(R.id.item_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps neither change the selection nor refresh the list.
                if (itemClickListener != null) {
                    selectPosition = helper.getLayoutPosition() - getHeaderLayoutCount();
                    Logger2.i("selectPosition = " + selectPosition);
                    notifyDataSetChanged();

                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    public interface ItemClickListener{
        void onItemClick(TireOrderPickInfo info);
    }
}
