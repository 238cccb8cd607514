package com.dortemex.android.platform.widget.picker.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortemex.android.platform.widget.picker.model.Region;

import java.util.List;

/**
 * 地区选择器的列表：每行显示地区名。
 */
public class DataAdapter extends BaseAdapter {

    private final Context context;
    private List<Region> list;

    public DataAdapter(Context context, List<Region> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<Region> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Region getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(0xFF333333);
            textView.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        }
        textView.setText(getItem(position).getRegionName());
        return textView;
    }
}
