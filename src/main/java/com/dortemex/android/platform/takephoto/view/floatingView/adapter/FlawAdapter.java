package com.dortemex.android.platform.takephoto.view.floatingView.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.platform.takephoto.R;
import com.dortemex.android.platform.takephoto.model.CheckPointDetailBean;
import com.dortemex.android.platform.takephoto.model.DefectPointDetailBean;

import java.util.List;

/**
 * One row per defect group: the group name and a check box for each of its check points.
 * Ticking a box sets isSelected on that check point in the shared list.
 */
public class FlawAdapter extends RecyclerView.Adapter<FlawAdapter.GroupHolder> {

    private final Context context;
    private final List<DefectPointDetailBean> groups;
    private final int layoutId;

    public FlawAdapter(Context context, List<DefectPointDetailBean> groups, int layoutId) {
        this.context = context;
        this.groups = groups;
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        DefectPointDetailBean group = groups.get(position);
        holder.name.setText(group.getCheckPointName());
        holder.options.removeAllViews();
        List<CheckPointDetailBean> points = group.getCheckPointDetail();
        if (points == null) {
            return;
        }
        for (CheckPointDetailBean point : points) {
            if (point == null) {
                continue;
            }
            CheckBox box = new CheckBox(context);
            box.setText(point.getExceptionOptions());
            box.setChecked(point.isIsSelected());
            box.setOnCheckedChangeListener((button, checked) -> point.setIsSelected(checked));
            holder.options.addView(box);
        }
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final LinearLayout options;

        GroupHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_flaw_group_name);
            options = itemView.findViewById(R.id.ll_flaw_options);
        }
    }
}
