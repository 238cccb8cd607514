/*
 * Binds a list of choice models to checkbox rows in a RecyclerView. The adapter keeps the caller's
 * list reference, so toggling a row changes that list's models directly. A tap flips the model's
 * selected flag, passes the click to an optional listener, and then rebinds every row so each
 * checkbox again matches its model.
 */
package com.dortemex.android.lib.uikit.picker.checkboxpicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.choosebutton.THCheckBoxView;
import com.dortemex.android.lib.uikit.model.THChooseListModel;

import java.util.List;

/**
 * Adapter
 */

public class CheckBoxPickerAdapter extends RecyclerView.Adapter<CheckBoxPickerAdapter.CheckBoxViewHolder> {

    /**
     * Same list object the caller passed in, not a copy; it must be non-null before the
     * RecyclerView asks for the item count.
     */
    private List<THChooseListModel> items;
    private View.OnClickListener itemClickListener;

    public CheckBoxPickerAdapter(List<THChooseListModel> items) {
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    //注册点击监听接口
    public void setOnItemClickListener(View.OnClickListener listener) {
        // The listener receives only the clicked view; to find out what changed, it has to read
        // the models' selected flags.
        this.itemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull CheckBoxViewHolder holder, int position) {
        THCheckBoxView checkBox = holder.checkBox;
        if (items != null) {
            checkBox.setText(items.get(position).getItemName());
            // The handler captures the position from bind time, and the bounds check skips the
            // toggle if the list has since shrunk below it; the click is still tracked.
            checkBox.setOnClickListener(v -> {
                    if(position > -1 && position < items.size()){
                        items.get(position).setSelected(!items.get(position).isSelected());
                        if (itemClickListener !=null) {
                            itemClickListener.onClick(v);
                        }
                        // Rebinds all rows so each checkbox re-reads its model's flag, because the
                        // toggle changed only the model and not the view.
                        notifyDataSetChanged();
                    }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Applied on every bind, because recycled holders still carry the previous row's
            // checkbox state.
            checkBox.setButtonSelected(items.get(position).isSelected());
        }
    }

    @NonNull
    @Override
    public CheckBoxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CheckBoxViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.uikit_tuhu_item_check_box_picker, parent, false));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class CheckBoxViewHolder extends RecyclerView.ViewHolder {
        private THCheckBoxView checkBox;
        public CheckBoxViewHolder(@NonNull View itemView) {
            super(itemView);
            // The checkbox is looked up once per holder and reused on each rebind.
            checkBox = itemView.findViewById(R.id.cbv_iutcbp_check_box_picker_item);
        }
    }
}
