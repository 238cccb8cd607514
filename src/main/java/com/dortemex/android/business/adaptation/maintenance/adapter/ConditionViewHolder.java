/*
 * Binds one row of the filter panel: the condition's display name and a grid of its options driven
 * by a ConditionValueAdapter. restoreSelection builds a position-to-selected map from option names
 * chosen earlier, and it has to run before setData, which hands that map to the adapter. Taps from
 * the adapter toggle the map entry, redraw the grid and pass the condition type and the option
 * name on to FilterSelectListener.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.FilterCondition;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.lib.widget.group.MGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConditionViewHolder extends RecyclerView.ViewHolder implements ConditionValueAdapter.ConditionSelectListener {

    private TextView nameText;
    private MGridView gridView;
    private ConditionValueAdapter adapter;
    //当前筛选条件的类型
    private String typeKey;
    //外部点击选择的监听
    private FilterSelectListener listener;
    //记录选中位置的数组
    private Map<Integer, Boolean> selectedMap;


    ConditionViewHolder(View itemView, Context context) {
        super(itemView);
        nameText = itemView.findViewById(R.id.item_condition_name);
        gridView = itemView.findViewById(R.id.item_condition_grid);
        // One adapter per holder, reused by every setData call on this row.
        adapter = new ConditionValueAdapter(context);
    }

    //恢复保留之前已选的值
    void restoreSelection(FilterCondition condition, JSONObject selectValues) {
        // selectValues maps a condition type to the list of option names chosen for it. The cast
        // assumes that value is a list of strings.
        List<String> selectValuesName = null;
        if (selectValues != null && selectValues.containsKey(condition.getType())) {
            selectValuesName = (List<String>) selectValues.get(condition.getType());
        }
        //使用集合记录选中的,值为二级筛选项中的排序位置
        selectedMap = new HashMap<>();
        // Every option position gets an entry, so selectClick finds a value for any position. With
        // options [A, B, C] and chosen names [C], the map is {0:false, 1:false, 2:true}.
        for (int i = 0; i < condition.getValues().size(); i++) {
            if (selectValuesName != null && selectValuesName.contains(condition.getValues().get(i).getName())) {
                selectedMap.put(i, true);
            } else {
                selectedMap.put(i, false);
            }
        }
    }

    void setListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void selectClick(int position, String value) {
        // Until restoreSelection has run there is no map, and taps are ignored.
        if (selectedMap == null) return;
        // Flips only the tapped entry, so several options can be selected at once.
        if (selectedMap.get(position)) {
            selectedMap.put(position, false);
        } else {
            selectedMap.put(position, true);
        }
        // The same map object is passed again and the whole grid is redrawn, so the tapped cell's
        // colours update.
        adapter.setSelectedStates(selectedMap);
        adapter.notifyDataSetChanged();
        if (listener != null) {
            // The listener gets only the type and name, not the new on/off state.
            listener.selectClick(typeKey, value);
        }
    }

    public void setData(FilterCondition condition) {
        this.nameText.setText(condition.getZhName());
        this.typeKey = condition.getType();
        this.adapter.setData(condition.getValues());
        this.adapter.setOnSelectListener(this);

        // The image layout is used only when MaintenanceUtil.isAllHasPic returns true for this
        // option list.
        if (MaintenanceUtil.isAllHasPic(condition.getValues())) {
            this.adapter.setLayoutType(1);
        } else {
            this.adapter.setLayoutType(0);
        }
        // Passes the map built by restoreSelection, or null if it was never called; the adapter
        // draws null as nothing selected.
        this.adapter.setSelectedStates(selectedMap);
        this.gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    interface FilterSelectListener {
        void selectClick(String typeKey, String value);
    }
}
