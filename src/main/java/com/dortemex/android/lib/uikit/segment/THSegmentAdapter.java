/*
 * Binds a list of segment models to RecyclerView rows, each showing a label, an optional badge
 * count and a highlight for the selected index. The size type (LARGE or SMALL) and segment type
 * (TEXT or ICON) set the font, padding and text style used in onBindViewHolder. The setters only
 * store values, so changes show up when rows are bound again. selectedPosition is shared state:
 * setSelectedPosition writes it directly, and a tap first reports the old and new index to the
 * listeners and then overwrites it.
 */
package com.dortemex.android.lib.uikit.segment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.badge.THBadgeView;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.segment.enumtype.THSegmentSizeType;
import com.dortemex.android.lib.uikit.segment.enumtype.THSegmentType;
import com.dortemex.android.lib.uikit.segment.model.THSegmentModel;
import com.dortemex.android.lib.uikit.textview.THFontStyle;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class THSegmentAdapter extends RecyclerView.Adapter<THSegmentAdapter.SegmentViewHolder> {

    /**
     * Never null after the constructor or setList, because a null argument is replaced by an empty
     * list.
     */
    private List<THSegmentModel> segmentList;
    private OnItemClickListener2 onItemClickListener;
    private THSegmentView.SelectListener onSelectListener;
    private String tag = this.getClass().getName();
    /**
     * Index of the highlighted row, starting at 0. It is changed by setSelectedPosition and by
     * taps on a row.
     */
    private int selectedPosition = 0;
    private THSegmentSizeType sizeType;
    private THSegmentType segmentType;
    /**
     * The sign picks which margin gets the gap. A negative value becomes the space view's right
     * margin, and zero or a positive value becomes the badge's left margin. The default of -4dp
     * therefore puts 4dp to the right of the space view.
     */
    private int badgeSpacing;

    public THSegmentAdapter(List<THSegmentModel> list) {
        this.segmentList = ObjectUtil.checkNull(list) ? new ArrayList<>() : list;
        this.sizeType = THSegmentSizeType.LARGE;
        this.segmentType = THSegmentType.TEXT;
        this.badgeSpacing = -DensityUtils2.dp2px(4f);
    }

    @Override
    public int getItemCount() {
        return ObjectUtil.checkNotNull(segmentList) ? segmentList.size() : 0;
    }

    /**
     * Only stored here; the margins are applied during the next onBindViewHolder.
     */
    public void setBadgeSpacing(int spacing) {
        this.badgeSpacing = spacing;
    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so the rows change only after
     * the caller triggers a refresh.
     */
    public void setList(List<THSegmentModel> list) {
        this.segmentList = ObjectUtil.checkNull(list) ? new ArrayList<>() : list;
    }

    /* 设置监听点击事件 */
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.onItemClickListener = listener;
    }

    public void setOnSelectListener(THSegmentView.SelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setSegmentType(THSegmentType type) {
        this.segmentType = type;
    }

    /* 设置指定索引的选中样式 */
    public void setSelectedPosition(int position) {
        if (position < 0) {
            Log.e(tag, "position < 0, position is invalid");
            return;
        }
        if (ObjectUtil.checkNotNull(segmentList) && position >= segmentList.size()) {
            Log.e(tag, "position >= mlist.size(), position is invalid");
            return;
        }
        this.selectedPosition = position;
    }

    public void setSizeType(THSegmentSizeType sizeType) {
        this.sizeType = sizeType;
    }

    @Override
    public void onBindViewHolder(@NonNull SegmentViewHolder holder, int position) {
        // Skips the bind for a missing list, an out-of-range index or a null model, so a recycled
        // holder keeps whatever it showed before.
        if (!ObjectUtil.checkNotNull(segmentList) || position >= segmentList.size() || segmentList.get(position) == null) {
            return;
        }

        THSegmentModel model = segmentList.get(position);
        holder.textView.setText(model.getButtonName());

        // ICON switches to the icon font and sets a fixed text size plus container padding. TEXT,
        // or any other type, uses the default font and picks the medium or regular style depending
        // on whether the row is selected.
        switch (segmentType) {
            case ICON:
                holder.textView.setCustomFontStyle(THFontStyle.TUHU_ICONFONT);
                switch (sizeType) {
                    case SMALL:
                        holder.textView.setPadding(0, DensityUtils2.dp2px(4f), 0, DensityUtils2.dp2px(4f));
                        holder.container.setPadding(DensityUtils2.dp2px(4f), 0, DensityUtils2.dp2px(4f), 0);
                        holder.textView.setTextSize(16f);
                        break;
                    default:
                        holder.textView.setPadding(0, DensityUtils2.dp2px(6f), 0, DensityUtils2.dp2px(6f));
                        holder.container.setPadding(DensityUtils2.dp2px(6f), 0, DensityUtils2.dp2px(6f), 0);
                        holder.textView.setTextSize(24f);
                }
                break;
            default:
                holder.textView.setCustomFontStyle(THFontStyle.TYPEFACE_DEFAULT);
                switch (sizeType) {
                    case SMALL:
                        holder.textView.setPadding(0, DensityUtils2.dp2px(6f), 0, DensityUtils2.dp2px(6f));
                        // The medium style goes to the selected row and the regular style to all
                        // others. The LARGE branch below uses the 16-size styles instead of the
                        // 12-size ones.
                        holder.textView.setTextAppearance((selectedPosition == position) ? R.style.UIKIT_CN12_medium12 : R.style.UIKIT_CN12_regular12);
                        break;
                    default:
                        holder.textView.setPadding(0, DensityUtils2.dp2px(10f), 0, DensityUtils2.dp2px(10f));
                        holder.textView.setTextAppearance((selectedPosition == position) ? R.style.UIKIT_CN16_medium16 : R.style.UIKIT_CN16_regular16);
                }
        }

        // Margins are adjusted only when both the space view and the badge sit in ConstraintLayout
        // params.
        if (holder.spaceView.getLayoutParams() instanceof ConstraintLayout.LayoutParams && holder.badgeView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams spaceViewLayoutParams = (ConstraintLayout.LayoutParams) holder.spaceView.getLayoutParams();
            ConstraintLayout.LayoutParams badgeViewLayoutParams = (ConstraintLayout.LayoutParams) holder.badgeView.getLayoutParams();

            if (spaceViewLayoutParams != null && badgeViewLayoutParams != null) {
                if (sizeType == THSegmentSizeType.SMALL) {
                    spaceViewLayoutParams.topMargin = 0;
                } else {
                    spaceViewLayoutParams.topMargin = DensityUtils2.dp2px(2f);
                }

                // Worked example: badgeSpacing -8 gives the space view a right margin of 8 and the
                // badge a left margin of 0. badgeSpacing 5 gives the space view 0 and the badge 5.
                spaceViewLayoutParams.rightMargin = badgeSpacing < 0 ? -this.badgeSpacing : 0;
                badgeViewLayoutParams.leftMargin = badgeSpacing < 0 ? 0 : this.badgeSpacing;
            }
        }

        // The selected row takes the theme colour; every other row uses gray400.
        holder.textView.setTextColor(selectedPosition == position ? ThemeManager.getInstance().themeColor : holder.textView.getContext().getResources().getColor(R.color.gray400));
        holder.badgeView.setText((model.getBadgeNumber()) + "");
        // The badge is visible only in TEXT mode with a count above zero. Its text is still set
        // when it is hidden.
        holder.badgeView.setVisibility(model.getBadgeNumber() <= 0 || segmentType != THSegmentType.TEXT ? View.GONE : View.VISIBLE);

        // The lambda captures the position from bind time. Listeners run in a fixed order: the
        // item click first, then the select listener with the (old, new) indexes, and only then
        // does selectedPosition change. Nothing is rebound here, so the highlight moves only when
        // rows are bound again.
        holder.container.setOnClickListener(v -> {
            if (ObjectUtil.checkNotNull(segmentList) && position >= 0 && position < segmentList.size()) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }

                if (onSelectListener != null) {
                    onSelectListener.onSelect(selectedPosition, position);
                }

                Log.d(tag, "onBindViewHolder: oldPosition = " + selectedPosition + ", newPosition = " + position);
                selectedPosition = position;
            }
            // The tracking call runs on every tap, even when the range check above fails.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @NonNull
    @Override
    public SegmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.uikit_tuhu_layout_segment_item, parent, false);
        return new SegmentViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    /**
     * Looks up the four child views once per inflated row so each bind reuses them.
     */
    public static class SegmentViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout container;
        private THTextView textView;
        private View spaceView;
        private THBadgeView badgeView;

        public SegmentViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cv_utlsi_segment_item);
            textView = itemView.findViewById(R.id.tv_utlsi_segment_text);
            spaceView = itemView.findViewById(R.id.view_utlsi_segment_space);
            badgeView = itemView.findViewById(R.id.bv_utlsi_segment_badge);
        }
    }

    /**
     * Callback that receives the tapped container view and its index.
     */
    public interface OnItemClickListener2 {
        void onItemClick(View v, int pos);
    }
}
