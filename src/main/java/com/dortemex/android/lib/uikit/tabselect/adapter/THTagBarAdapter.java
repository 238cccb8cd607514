/*
 * Binds a list of THTagBarModel to tag views inside a RecyclerView, and sizes and colours each tag
 * from its chosen and enable flags the same way as the scrolling tag row. The adapter only shows
 * state and reports clicks. It never changes a model's chosen flag, so the listener must update
 * the models and notify the adapter for a new selection to appear. Colours start from the theme
 * and can be replaced with setTagItemColor.
 */
package com.dortemex.android.lib.uikit.tabselect.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.tabselect.THTagBar;
import com.dortemex.android.lib.uikit.tabselect.enumtype.THTagBarSizeType;
import com.dortemex.android.lib.uikit.tabselect.model.THTagBarModel;
import com.dortemex.android.lib.uikit.util.ObjectUtil;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;

import java.util.List;

public class THTagBarAdapter extends RecyclerView.Adapter<THTagBarAdapter.TagViewHolder> {

    /**
     * Held as given; getItemCount treats null as an empty list.
     */
    private List<THTagBarModel> tagModels;
    private THTagBar.OnTagItemClickListener listener;
    private THTagBarSizeType sizeType;

    private int itemTextColor;
    private int itemFillColor;
    private int itemBorderColor;
    private int itemDisableTextColor;
    private int itemDisableBorderColor;
    /**
     * Taken from the parent in onCreateViewHolder and used during binding to read the gray
     * colours, so binding relies on a holder having been created first.
     */
    private Context context;


    /**
     * Theme colours serve as the colours for selected tags until setTagItemColor is called;
     * sizeType is read on every bind.
     */
    public THTagBarAdapter(List<THTagBarModel> tagModels, THTagBarSizeType sizeType) {
        this.tagModels = tagModels;
        this.sizeType = sizeType;
        int color = ThemeManager.getInstance().themeColor;
        int bgColor = ThemeManager.getInstance().getThemeColor50(ThemeManager.getInstance().themeType);
        int disableColor = ThemeManager.getInstance().getThemeColor200(ThemeManager.getInstance().themeType);
        itemTextColor = color;
        itemFillColor = bgColor;
        itemBorderColor = color;
        itemDisableTextColor = disableColor;
        itemDisableBorderColor = disableColor;
    }

    @Override
    public int getItemCount() {
        // Zero when the list is null, so the RecyclerView shows nothing and binds nothing.
        return ObjectUtil.checkNotNull(tagModels) ? tagModels.size() : 0;
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new TagViewHolder(LayoutInflater.from(context).inflate(R.layout.uikit_tuhu_item_tag_bar, parent, false));
    }

    public void setOnItemClickListener(@Nullable THTagBar.OnTagItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the colours; views already bound keep the old ones until they are rebound, for
     * example after notifyDataSetChanged.
     */
    public void setTagItemColor(@ColorInt int itemTextColor,
                                @ColorInt int itemFillColor,
                                @ColorInt int itemBorderColor,
                                @ColorInt int itemDisableTextColor,
                                @ColorInt int itemDisableBorderColor) {
        this.itemTextColor = itemTextColor;
        this.itemFillColor = itemFillColor;
        this.itemBorderColor = itemBorderColor;
        this.itemDisableTextColor = itemDisableTextColor;
        this.itemDisableBorderColor = itemDisableBorderColor;
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, final int position) {
        // A null list binds nothing, which matches the zero count getItemCount reports for it.
        if (ObjectUtil.checkNotNull(tagModels)) {
            holder.tagView.setIncludeFontPadding(false);
            int padding = DensityUtils2.dp2px(8);
            int height;
            int textSize;
            // HEIGHT_28 and HEIGHT_32 give 28dp and 32dp with 14sp text; any other type gives 24dp
            // with 12sp.
            switch (sizeType) {
                case HEIGHT_28:
                    height = DensityUtils2.dp2px(28);
                    textSize = 14;
                    break;
                case HEIGHT_32:
                    height = DensityUtils2.dp2px(32);
                    textSize = 14;
                    break;
                default:
                    height = DensityUtils2.dp2px(24);
                    textSize = 12;
                    break;
            }
            holder.tagView.setHeight(height);
            holder.tagView.setGravity(Gravity.CENTER);
            holder.tagView.setPadding(padding, 0, padding, 0);
            holder.tagView.setTextSize(textSize);
            holder.tagView.setText(tagModels.get(position).getItemName());

            boolean selected = tagModels.get(position).isChosen();
            boolean enabled = tagModels.get(position).isEnable();
            int textColor;
            int borderColor;
            int bgColor;
            int cornerRadius = DensityUtils2.dp2px(4);
            int borderWidth = DensityUtils2.dp2px(0.5f);
            // Selected tags take the configured colours, and disabled ones take the disable text
            // and border colours over the same fill. Unselected tags get a gray50 fill with a
            // matching border, and gray700 text, or gray300 when disabled.
            if (enabled) {
                if (selected) {
                    textColor = itemTextColor;
                    borderColor = itemBorderColor;
                    bgColor = itemFillColor;
                } else {
                    textColor = context.getResources().getColor(R.color.gray700);
                    bgColor = context.getResources().getColor(R.color.gray50);
                    borderColor = bgColor;
                }
            } else {
                if (selected) {
                    textColor = itemDisableTextColor;
                    borderColor = itemDisableBorderColor;
                    bgColor = itemFillColor;
                } else {
                    textColor = context.getResources().getColor(R.color.gray300);
                    bgColor = context.getResources().getColor(R.color.gray50);
                    borderColor = bgColor;
                }
            }
            GradientDrawable drawable = DrawableUtil.getDrawable(cornerRadius, bgColor, borderWidth, borderColor);
            holder.tagView.setTextColor(textColor);
            holder.tagView.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
            holder.tagView.setBackground(drawable);
            // The position is read when the click happens, so it follows inserts, moves and
            // removals that were notified without a rebind.
            holder.tagView.setOnClickListener(v -> {
                int currentPosition = holder.getAdapterPosition();
                // NO_POSITION comes back while the item is being removed or is no longer in the
                // adapter, and then the click is only tracked.
                if (listener != null && currentPosition != RecyclerView.NO_POSITION) {
                    listener.onItemClick(currentPosition, v, tagModels.get(currentPosition));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * The position doubles as the id, so an item's id changes when items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the tag TextView, found by its id in the inflated item layout.
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder {

        private TextView tagView;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tv_iuttb_tag_bar_item);
        }
    }

}
