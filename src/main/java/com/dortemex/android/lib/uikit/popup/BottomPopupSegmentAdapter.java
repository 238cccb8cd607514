/*
 * Adapts the chooser's labels into at most two segments and tracks which index is selected. Each
 * bind styles the selected segment with the theme colour, bold text and a white rounded
 * background, and the others in gray300 on a transparent background. A tap records the new index,
 * rebinds all rows so their styles update, and passes the index to the TitleChooseListener.
 */
package com.dortemex.android.lib.uikit.popup;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

public class BottomPopupSegmentAdapter extends RecyclerView.Adapter<BottomPopupSegmentAdapter.SegmentViewHolder> {

    /**
     * Null unless at least two labels were supplied.
     */
    private List<String> items;

    private Context context;
    // 选中的下标
    private int selectedPos = 0;
    // 点击回调
    private BottomPopup.TitleChooseListener selectListener;


    /**
     * Only the first two labels are copied. For example ["A","B","C"] becomes ["A","B"], while
     * ["A"] or null leaves items null and the list empty.
     */
    public BottomPopupSegmentAdapter(List<String> items, Context context) {
        this.context = context;
        if (items != null && items.size() > 1) {
            this.items = new ArrayList<>();
            this.items.add(items.get(0));
            this.items.add(items.get(1));
        }
    }


    @Override
    public int getItemCount() {
        // A null item list shows no segments rather than failing.
        return items != null ? items.size() : 0;
    }

    public int getSelectPos() {
        return selectedPos;
    }

    public void setOnClickListener(BottomPopup.TitleChooseListener listener) {
        this.selectListener = listener;
    }

    /**
     * Only stores the index; the styles change on the next bind.
     */
    public void setSelectPos(int pos) {
        this.selectedPos = pos;
    }

    // 绑定列表项的数据和样式
    @Override
    public void onBindViewHolder(@NonNull SegmentViewHolder holder, int position) {
        int themeColor = ThemeManager.getInstance().themeColor;
        // 绑定数据
        if (items != null) {
            // 改变点击项的样式
            int radius = context.getResources().getDimensionPixelOffset(R.dimen.uikit_th_corner_dp_4);
            GradientDrawable cornerBackground;
            // selectedPos starts at 0, so the first segment shows as selected until a tap changes
            // it.
            if (position == selectedPos) {
                holder.textView.setTextColor(themeColor);
                holder.textView.setTypeface(Typeface.DEFAULT_BOLD);
                cornerBackground = DrawableUtil.getDrawable(radius, ColorPalette.getInstance()
                        .getWhite100(), 0, 0);

            } else {
                holder.textView.setTextColor(holder.textView.getContext()
                        .getResources()
                        .getColor(R.color.gray300));
                holder.textView.setTypeface(Typeface.DEFAULT);
                cornerBackground = DrawableUtil.getDrawable(radius, ColorPalette.getInstance()
                        .getTransparent(), 0, 0);
            }

            holder.itemLayout.setBackground(cornerBackground);
            holder.textView.setText(items.get(position));
            // The listener captures the bind-time position; notifyDataSetChanged rebinds every
            // row, so each listener and style is refreshed after a change.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {

                    // The rebind runs only when the index actually changes; tapping the current
                    // segment skips it.
                    if (position > -1 && (position < items.size())) {
                        if (getSelectPos() != position) {
                            setSelectPos(position);
                            notifyDataSetChanged();
                        }
                    }
                    // 回调
                    if (selectListener != null) {
                        selectListener.onSelect(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @NonNull
    @Override
    public SegmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.uikit_tuhu_item_segment, parent, false);
        return new SegmentViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    // ViewHolder类用于缓存列表项中的视图引用
    public static class SegmentViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private THTextView textView;

        public SegmentViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_iuts_segment_item);
            textView = itemView.findViewById(R.id.tv_iuts_segment_text);
        }
    }
}
