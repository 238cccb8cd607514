/*
 * Shows a single-choice list of CheckItem options in which exactly the row at selectedPosition is
 * checked, starting with the first row. A tap stores the new position, redraws every row and asks
 * the hosting TireOrderCommitCheckOpinionActivity to refresh, and the activity can read the choice
 * through getSelectPos. When the selected option's value contains a fixed marker text, the
 * selected row also shows the huanweiNum text in full-width parentheses, set through
 * showHuanweiNum.
 */
package com.dortemex.android.business.order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.TireOrderCommitCheckOpinionActivity;
import com.dortemex.android.business.order.detail.model.CheckItem;
import com.dortemex.android.lib.widget.InertCheckBox;

import java.util.List;

public class CheckOpinionAdapter extends BaseAdapter {
    private Context context;
    private List<CheckItem> options;
    /**
     * Index into options of the checked row; 0 by default, so the first option starts checked.
     */
    private int selectedPosition = 0;

    /**
     * Empty by default, so before showHuanweiNum is called a matching selected row reads like
     * "value（）".
     */
    private String huanweiNum = "";

    public CheckOpinionAdapter(Context context, List<CheckItem> options) {
        this.options = options;
        this.context = context;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        // A new row is inflated only when no recycled view is given. Its three child views are
        // cached in a ViewHolder stored as the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_check_opinion_project, null);
            holder.container = (LinearLayout) view.findViewById(R.id.layout);
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.checkBox = (InertCheckBox) view.findViewById(R.id.cb_select);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The suffix depends on the selected option, not on this row. Only when the selected
        // option's value contains the marker text does the selected row get "value（huanweiNum）";
        // all other rows, and all rows otherwise, show the bare value.
        if (options.get(selectedPosition).getOptionValue().contains("简单换位")) {
            if (position == selectedPosition) {
                holder.nameText.setText(options.get(position).getOptionValue() + "（" + huanweiNum + "）");
            } else {
                holder.nameText.setText(options.get(position).getOptionValue());
            }
        } else {
            holder.nameText.setText(options.get(position).getOptionValue());
        }

        holder.checkBox.setChecked(selectedPosition == position);
        // keep the selection unless the selected row's box ended up unchecked, then fall back to the first row
        selectedPosition = selectedPosition == position ? holder.checkBox.isChecked() ? selectedPosition : 0 : selectedPosition;
        // The listener is reset on every bind, because a recycled view would otherwise keep the
        // position of the row it was first bound to.
        holder.container.setOnClickListener(v -> selectItem(position,v));
        return view;
    }

    @SensorsDataInstrumented
    private void selectItem(int position, View v) {
        // The position is stored before the redraw and the activity callback, so both see the new
        // choice. The constructor's context must be a TireOrderCommitCheckOpinionActivity, or the
        // cast below throws ClassCastException.
        selectedPosition = position;
        notifyDataSetChanged();
        ((TireOrderCommitCheckOpinionActivity) context).updateView();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public int getSelectPos() {
        return selectedPosition;
    }

    /**
     * selectedPosition is not reset here, so it must still be a valid index of the new list before
     * the next redraw.
     */
    public void setList(List<CheckItem> options) {
        this.options = options;
    }

    static class ViewHolder {
        LinearLayout container;
        TextView nameText;
        InertCheckBox checkBox;
    }

    public void showHuanweiNum(String num) {
        this.huanweiNum = num;
        notifyDataSetChanged();
    }
}
