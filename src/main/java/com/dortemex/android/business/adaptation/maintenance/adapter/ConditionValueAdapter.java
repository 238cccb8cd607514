/*
 * Supplies the grid cells for one filter condition's options, in either an image-and-name layout
 * (layoutType 1) or a text-only layout (any other value). getView inflates a cell only when no
 * recycled view is passed in, caches its child views in a ConditionItemHolder stored as the view's
 * tag, and then binds through bindImageItem or bindTextItem. Highlighting reads the selectedStates
 * map, keyed by position, which the owner sets and keeps. A tap on an enabled option is only
 * reported through ConditionSelectListener; the owner updates the map and refreshes the grid.
 * Options whose status is false are drawn as disabled and do not report taps.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.ConditionValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 筛选条件下的二级选择项
 */
public class ConditionValueAdapter extends BaseAdapter {

    /**
     * Null until the first setData call; getCount and getItem treat null as an empty list.
     */
    private List<ConditionValue> values;
    private Context context;

    //外部监听器
    private ConditionSelectListener listener;

    //选中布尔数组
    private Map<Integer, Boolean> selectedStates;

    // 0 无图 1：有图
    private int layoutType;

    /**
     * Package-private, so only classes in this package, such as ConditionViewHolder, create the
     * adapter.
     */
    ConditionValueAdapter(Context context) {
        this.context = context;
    }

    void setOnSelectListener(ConditionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Set this before the grid first asks for views. getView inflates by the current value only
     * for new cells and reuses tagged cells as they are.
     */
    void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public int getCount() {
        if (values == null) return 0;
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        if (values == null) return null;
        return values.get(position);
    }

    /**
     * The id is the position itself, so ids follow positions rather than the options at them.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The grid calls this only for positions below getCount, which keeps the get in range.
        final ConditionValue value = values.get(position);
        ConditionItemHolder holder;
        if (null == convertView) {
            holder = new ConditionItemHolder();
            if (layoutType == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.by_item_condition_img, null);

                holder.container = (LinearLayout) convertView.findViewById(R.id.ll_tire_list_item_tire_brand);
                holder.frontMask = convertView.findViewById(R.id.item_condition_front);
                holder.innerFrame = (FrameLayout) convertView.findViewById(R.id.item_condition_nei);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_tire_list_item_tire_brand_name);
                holder.icon = (QMUIRadiusImageView) convertView.findViewById(R.id.iv_tire_list_item_tire_brand_icon);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.by_item_condition_noimg, null);
                holder.filterText = (TextView) convertView.findViewById(R.id.filter_tv);
                holder.filterLayout = (LinearLayout) convertView.findViewById(R.id.filter_tv_layout);
            }
            // Keeping the holder in the tag lets a reused view skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ConditionItemHolder) convertView.getTag();
        }

        // Binding runs on every call, new or reused, so each bind has to reset any state it
        // changes.
        if (layoutType == 1) {
            bindImageItem(value, holder, position);
        } else {
            bindTextItem(value, holder, position);
        }

        return convertView;
    }

    private void bindImageItem(final ConditionValue value, ConditionItemHolder holder, final int position) {
        Glide.with(context).load(value.getImage()).into(holder.icon);
        holder.nameText.setText(value.getName());
        // A disabled option is dimmed by the mask at alpha 0.8. An enabled one sets alpha 0 so a
        // reused cell does not stay dimmed.
        if (!value.isStatus()) {
            holder.frontMask.setAlpha(0.8f);
        } else {
            holder.frontMask.setAlpha(0);
        }
        if (value.isStatus()) {
            // With no map, every option counts as unselected. With the map {0:false, 1:true}, only
            // position 1 gets the blue border, the selected background and blue text.
            if (selectedStates == null || !selectedStates.get(position)) {
                // 未选中
                holder.icon.setBorderColor(Color.parseColor("#C5CAD3"));
                holder.container.setBackgroundResource(R.drawable.business_adaptation_change_product_filter_bg_normal);
                holder.nameText.setTextColor(Color.parseColor("#C5CAD3"));
            } else {
                holder.icon.setBorderColor(Color.parseColor("#345dde"));
                holder.container.setBackgroundResource(R.drawable.business_adaptation_change_product_filter_bg_selected);
                holder.nameText.setTextColor(Color.parseColor("#345dde"));
            }
        }
        // The listener is replaced on each bind, so it holds the value and position the cell shows
        // now.
        holder.container.setOnClickListener(view -> {
            if (value.isStatus() && listener != null) {
                listener.selectClick(position, value.getName());
            }
            // Tracking is reported for every tap, including taps on disabled options.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void bindTextItem(final ConditionValue value, ConditionItemHolder holder, final int position) {
        holder.filterText.setText(value.getName());
        // Disabled options share the grey text and normal background of the unselected state.
        if (!value.isStatus()) {
            // 禁用
            holder.filterText.setTextColor(Color.parseColor("#969CA6"));
            holder.filterText.setBackgroundResource(R.drawable.business_adaptation_change_product_filter_bg_normal);
            holder.filterLayout.setBackgroundResource(R.drawable.business_adaptation_change_product_filter_bg_normal);
        }
        if (value.isStatus()) {
            if (selectedStates == null || !selectedStates.get(position)) {
                // 未选中
                holder.filterText.setTextColor(Color.parseColor("#969CA6"));
                holder.filterText.setBackgroundResource(R.drawable.business_adaptation_change_product_filter_bg_normal);
                holder.filterLayout.setBackgroundResource(R.drawable.business_adaptation_change_product_filter_bg_normal);
            } else {
                holder.filterText.setTextColor(Color.parseColor("#345DDE"));
                holder.filterText.setBackgroundResource(R.drawable.business_adaptation_change_product_filter_bg_selected);
                holder.filterLayout.setBackgroundResource(R.drawable.business_adaptation_change_product_filter_bg_selected);
            }
        }

        // Reports the same way as the image cell: only enabled options reach the listener, and
        // tracking runs for every tap.
        holder.filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (value.isStatus()) {
                    if (listener != null) {
                        listener.selectClick(position, value.getName());
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * A null or empty list never replaces existing data. The first such call only creates an empty
     * list. For example, setData([a, b]) followed by setData(empty) still shows a and b. A
     * non-empty list is kept by reference.
     */
    public void setData(List<ConditionValue> data) {
        if (values == null && (data == null || data.isEmpty())) {
            values = new ArrayList<>();
        }
        if (data != null && !data.isEmpty()) {
            values = data;
        }
    }

    /**
     * The map is held by reference, so ConditionViewHolder's in-place changes show on the next
     * redraw.
     */
    void setSelectedStates(Map<Integer, Boolean> selectedStates) {
        this.selectedStates = selectedStates;
    }

    interface ConditionSelectListener {
        /**
         * Receives the option's position in the grid and its name.
         */
        void selectClick(int position, String value);
    }

    /**
     * The image layout fills container, frontMask, innerFrame, nameText and icon. The text layout
     * fills filterText and filterLayout. Fields the current layout does not use stay null.
     */
    static class ConditionItemHolder {
        LinearLayout container;
        FrameLayout innerFrame;
        QMUIRadiusImageView icon;
        TextView nameText;
        TextView filterText;
        LinearLayout filterLayout;
        View frontMask;
    }
}
