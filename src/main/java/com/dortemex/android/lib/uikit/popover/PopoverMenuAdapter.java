/*
 * Binds a list of popover menu models to RecyclerView rows. Each row shows a label plus either a
 * glyph icon, a drawable icon or no icon. The constructor takes the model list and a click
 * callback. Text and icon colours can be changed through the setters, and the new values apply to
 * rows bound afterwards. A row click passes its position, item code and model to the callback,
 * then reports the click to the analytics auto-track helper.
 */
package com.dortemex.android.lib.uikit.popover;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

import java.util.List;

public class PopoverMenuAdapter extends RecyclerView.Adapter<PopoverMenuAdapter.PopoverMenuViewHolder> {

    /**
     * May be null. getItemCount then reports zero rows, so binding is never reached for a null
     * list.
     */
    private List<THPopoverListModel> menuItems;
    private THPopoverView.OnPopoverMenuItemClickListener itemClickListener;
    /**
     * Both colours default to the palette's white100 value and are applied only in
     * onBindViewHolder. Changing them after rows are bound affects only rows bound later.
     */
    private int textColor = ColorPalette.getInstance().getWhite100();
    private int iconColor = ColorPalette.getInstance().getWhite100();

    public PopoverMenuAdapter(List<THPopoverListModel> menuItems, THPopoverView.OnPopoverMenuItemClickListener itemClickListener) {
        this.menuItems = menuItems;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return menuItems != null ? menuItems.size() : 0;
    }


    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void onBindViewHolder(@NonNull PopoverMenuViewHolder holder, int position) {
        // When ObjectUtil flags the list or the model at this position, the error is logged and
        // the holder keeps whatever it showed before.
        if (ObjectUtil.checkNull(menuItems)) {
            Log.e("THPopoverMenuAdapter", "mList 为空");
            return;
        }
        if (ObjectUtil.checkNull(menuItems.get(position))) {
            Log.e("THPopoverMenuAdapter", "mList.get(position) 为空");
            return;
        }
        THPopoverListModel menuItem = this.menuItems.get(position);
        // tip  非null判断
        if (ObjectUtil.checkNotNull(menuItem.getItemIcon())) {
            holder.iconTextView.setText(menuItem.getItemIcon());
            holder.iconTextView.setVisibility(View.VISIBLE);
            holder.iconImageView.setVisibility(View.GONE);
        } else if (ObjectUtil.checkNotNull(menuItem.getItemImageResource())) {
            // The drawable is set as the ImageView background, not as its image source.
            holder.iconImageView.setBackground(
                    holder.iconImageView.getContext().getResources().getDrawable(menuItem.getItemImageResource())
            );
            holder.iconImageView.setVisibility(View.VISIBLE);
            holder.iconTextView.setVisibility(View.GONE);
        } else {
            holder.iconTextView.setVisibility(View.GONE);
            holder.iconImageView.setVisibility(View.GONE);
        }
        holder.textView.setText(menuItem.getItemName());
        // The icon colour is applied to the glyph view even when that view is hidden.
        holder.iconTextView.setTextColor(iconColor);
        holder.textView.setTextColor(textColor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The click re-reads the list with the position captured at bind time and passes
                // that same index to the callback.
                if (itemClickListener != null) {
                    itemClickListener.onMenuItemClick(position, menuItems.get(position).getItemCode(), menuItems.get(position));
                }
                // Tracking runs after the callback, whether or not a callback was given.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public PopoverMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.uikit_tuhu_layout_popover_menu_item, parent, false);
        return new PopoverMenuViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so two different models placed at the same index get the
        // same id.
        return position;
    }

    public static class PopoverMenuViewHolder extends RecyclerView.ViewHolder {
        private THTextView iconTextView;
        private THTextView textView;
        private ImageView iconImageView;

        /**
         * The three child views are looked up by id once per holder, so binding does not search
         * the view tree each time.
         */
        public PopoverMenuViewHolder(@NonNull View itemView) {
            super(itemView);
            iconTextView = itemView.findViewById(R.id.tv_utlpmi_icon);
            textView = itemView.findViewById(R.id.tv_utlpmi_text);
            iconImageView = itemView.findViewById(R.id.iv_utlpmi_image);
        }
    }
}
