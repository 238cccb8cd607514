/*
 * Lists history entries by their display title and marks one chosen row. The icon font is loaded
 * from assets once, in the constructor, and applied to each row's arrow view. On every bind,
 * currentPosition (-1 for none) decides which row gets the highlighted title colour and the
 * arrow's visibility.
 */
package com.dortemex.android.business.purchase.external_mining.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.external_mining.model.ExternalMiningHistoryModel;

public class ExternalMiningHistoryAdapter extends BaseQuickAdapter<ExternalMiningHistoryModel, BaseViewHolder> {

    private int currentPosition = -1;
    private Typeface typeface;
    public ExternalMiningHistoryAdapter(Context context) {
        super(R.layout.item_tire_list_sort_type);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExternalMiningHistoryModel item) {
        helper.setTypeface(R.id.tv_arrow,  typeface);
        helper.setText(R.id.tv_name, item.getDisplayTitle());
        // The layout position is read at bind time, so a change to currentPosition shows only on
        // rows that are rebound.
        helper.setTextColor(R.id.tv_name, Color.parseColor(currentPosition == helper.getLayoutPosition()  ? "#1B88EE" : "#27313E"));
        helper.setGone(R.id.tv_arrow, currentPosition == helper.getLayoutPosition());
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        // Only stores the position; the caller must notify the adapter for rows to redraw.
        this.currentPosition = currentPosition;
    }
}
