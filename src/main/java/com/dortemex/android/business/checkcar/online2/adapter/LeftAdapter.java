/*
 * Renders a left-hand list of SelectItemModel categories, each with its name, a selected style and
 * a count badge. In the selected style the text uses the primary color, the background is white
 * and the indicator view is visible. Selection lives in each model's isSelected flag, and convert
 * reads that flag on every bind. setSelectedPosition moves the flag, so setListData must first be
 * given the same list the adapter displays.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.online2.model.SelectItemModel;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

import java.util.List;

public class LeftAdapter extends BaseQuickAdapter<SelectItemModel, BaseViewHolder> {
    /**
     * Starts at 0, so the first setSelectedPosition call clears the flag of item 0.
     */
    private int selectedPosition;
    protected List<SelectItemModel> listData;

    public LeftAdapter() {
        super(R.layout.recyclerview_item_search_sort_left);
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectItemModel data) {

        RelativeLayout rl = holder.getView(R.id.rl_left);
        TextView tvLeft = holder.getView(R.id.tv_left);
        tvLeft.setTextColor(Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));

        tvLeft.setText(data.name);
        // Selected rows use the configured primary color. Other rows use a fixed gray from
        // resources.
        tvLeft.setTextColor(data.isSelected ? Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor())
                : ContextCompat.getColor(mContext, R.color.color_354154));
        rl.setBackgroundColor(ContextCompat.getColor(mContext, data.isSelected ? R.color.white : R.color.color_f4f5f7));
        View view = holder.getView(R.id.view);
        view.setBackgroundColor(Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));
        view.setVisibility(data.isSelected ? View.VISIBLE : View.GONE);
        ButtonBgUi bt_count = holder.getView(R.id.bt_count);
        int        count    = data.checkCount;
        // 0 hides the badge, 1 to 99 show the number, and anything above 99 shows "99+". For
        // example, 150 shows "99+".
        if (count == 0) {
            bt_count.setVisibility(View.GONE);
        } else {
            bt_count.setVisibility(View.VISIBLE);
            if (count > 99) {
                bt_count.setText("99+");

            } else {
                bt_count.setText(count + "");
            }
        }
    }


    public void setListData(List<SelectItemModel> data) {
        listData = data;
    }


    /**
     * Clears and refreshes the old row, then sets and refreshes the new one. Passing the current
     * position leaves that row selected. A position outside listData throws
     * IndexOutOfBoundsException.
     */
    public void setSelectedPosition(int selectedPosition) {
        listData.get(this.selectedPosition).isSelected = false;
        notifyItemChanged(this.selectedPosition);
        listData.get(selectedPosition).isSelected = true;
        notifyItemChanged(selectedPosition);
        this.selectedPosition = selectedPosition;
    }

}
