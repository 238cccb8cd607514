/*
 * Lists inventory tasks, showing a coloured type badge, a date and a name for each one. getView
 * uses the holder pattern: when a row is newly inflated, its three text views are looked up once
 * and kept in a holder stored in the view's tag, and recycled rows get that holder back from the
 * tag. The badge text and colour are chosen from the task's plan type, and the date is passed
 * through the shared date helper before display.
 */
package com.dortemex.android.business.shop.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.model.ShopInventoryTask;
import com.dortemex.android.lib.util.DateUtil;

import java.util.List;

public class ShopInventoryTaskAdapter extends BaseAdapter {
    private Context context;
    private List<ShopInventoryTask> tasks;

    public ShopInventoryTaskAdapter(Context context,
                                    List<ShopInventoryTask> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    /**
     * Caches one row's text views so recycled rows skip findViewById; its fields are reached only
     * through the static accessors.
     */
    private static class ShopInventoryTaskViewHolder {
        private TextView typeView;
        private TextView dateView;
        private TextView nameView;

        static TextView getDateView(ShopInventoryTaskViewHolder viewHolder) {
            return viewHolder.dateView;
        }

        static TextView getNameView(ShopInventoryTaskViewHolder viewHolder) {
            return viewHolder.nameView;
        }

        static TextView getTypeView(ShopInventoryTaskViewHolder viewHolder) {
            return viewHolder.typeView;
        }

        static void setDateView(ShopInventoryTaskViewHolder viewHolder, TextView textView) {
            viewHolder.dateView = textView;
        }

        static void setNameView(ShopInventoryTaskViewHolder viewHolder, TextView textView) {
            viewHolder.nameView = textView;
        }

        static void setTypeView(ShopInventoryTaskViewHolder viewHolder, TextView textView) {
            viewHolder.typeView = textView;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopInventoryTaskViewHolder viewHolder;
        // Only a freshly inflated view gets a new holder, and the tag set here is what the else
        // branch casts back.
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(context)
                    .inflate(R.layout.item_shop_inventory_task, parent, false);
            viewHolder = new ShopInventoryTaskViewHolder();
            ShopInventoryTaskViewHolder.setTypeView(viewHolder, convertView.findViewById(R.id.type));
            ShopInventoryTaskViewHolder.setDateView(viewHolder, convertView.findViewById(R.id.date));
            ShopInventoryTaskViewHolder.setNameView(viewHolder, convertView.findViewById(R.id.name));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShopInventoryTaskViewHolder) convertView.getTag();
        }
        ShopInventoryTask task = tasks.get(position);
        // Plan types 1, 2 and 3 each set a two-character label split over two lines and a
        // background colour. For any other value the badge is left untouched, so a recycled row
        // keeps the label and colour it last showed.
        switch (task.getPlanType()) {
            case 1:
                ShopInventoryTaskViewHolder.getTypeView(viewHolder).setText("全\n盘");
                ShopInventoryTaskViewHolder.getTypeView(viewHolder)
                        .setBackgroundColor(Color.parseColor("#E59394"));
                break;
            case 2:
                ShopInventoryTaskViewHolder.getTypeView(viewHolder).setText("指\n定");
                ShopInventoryTaskViewHolder.getTypeView(viewHolder)
                        .setBackgroundColor(Color.parseColor("#F8D4A0"));
                break;
            case 3:
                ShopInventoryTaskViewHolder.getTypeView(viewHolder).setText("动\n盘");
                ShopInventoryTaskViewHolder.getTypeView(viewHolder)
                        .setBackgroundColor(Color.parseColor("#59CFCC"));
                break;
            default:
                break;
        }
        // Date and name are set on every bind, so recycled rows never keep stale values for them.
        ShopInventoryTaskViewHolder.getDateView(viewHolder)
                .setText(DateUtil.getTimes(task.getPlanDate()));
        ShopInventoryTaskViewHolder.getNameView(viewHolder)
                .setText(task.getPlanName());
        return convertView;
    }
}
