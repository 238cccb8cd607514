/*
 * Shows settings as groups. Each group row has a title, an optional hint, and a nested list of its
 * key/value entries. Every bind attaches a new PerformanceSettingItemAdapter built from the
 * group's values to the group's inner RecyclerView.
 */
package cn.dortemex.merchant.employee.performance.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.performance.model.PerformanceSettingGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.widget.group.recyelerview.decoration.DividerDecoration;

public class PerformanceSettingAdapter extends BaseQuickAdapter {

    public PerformanceSettingAdapter() {
        super(R.layout.item_employee_performance_setting_group);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (PerformanceSettingGroup) item);
    }

    protected void bindItem(BaseViewHolder holder, PerformanceSettingGroup item) {

        holder.setText(R.id.tv_title,item.getBlockName());
        // The hint is hidden when it is empty or the literal text "null". Otherwise it is shown
        // with that text.
        if(TextUtils.isEmpty(item.getTintMessage())||"null".equals(item.getTintMessage())){
            holder.setGone(R.id.tv_tint,false);
        }else {
            holder.setGone(R.id.tv_tint,true);
            holder.setText(R.id.tv_tint,item.getTintMessage());
        }
        RecyclerView recyclerView = (RecyclerView) holder.getView(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        // A new layout manager and a new nested adapter are set on every bind, so a recycled group
        // view always shows the entries of the group now bound.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // Recycled group views keep their decorations, so the divider is added only once, when
        // none exists yet.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerDecoration());
        }
        recyclerView.setAdapter(new PerformanceSettingItemAdapter(item.getValues()));

    }
}
