/*
 * Binds a list of calendar day models to RecyclerView cells, one cell per day, and hides
 * placeholder entries whose year, month or day is zero. setList supplies the list and
 * setOnItemClickListener the callback. onCreateViewHolder inflates the cell layout and
 * ItemViewHolder caches its child views; onBindViewHolder then reads the model at that position
 * and styles the cell by its status type. Range selections are drawn as one continuous band:
 * start, end and in-range cells colour their left and right spacer views with the lighter range
 * colour. position % 7 treats the list as a seven-column grid, so the band stops at row edges.
 */
package com.dortemex.android.lib.uikit.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.calendar.model.THCalendarItemModel;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Description : 单个item的适配器
 */
public class CalendarItemAdapter extends RecyclerView.Adapter<CalendarItemAdapter.ItemViewHolder> {

    private String tag = this.getClass().getName();
    private List<THCalendarItemModel> items = new ArrayList<>();
    /**
     * Six dp converted to pixels once, when the adapter is created, and shared by the fully
     * rounded and half-rounded backgrounds.
     */
    private int cornerRadius = DensityUtils2.dp2px(6f);
    /**
     * Theme colours are read once at construction, so a theme change after that does not reach an
     * existing adapter; themeColor fills the selected end cells.
     */
    private int themeColor = ThemeManager.getInstance().themeColor;
    /**
     * Lighter companion colour used for in-range days and for the spacers that join neighbouring
     * cells into a band.
     */
    private int rangeColor = ThemeManager.getInstance().getThemeColor50(ThemeManager.getInstance().themeType);
    private OnItemClickListener2 itemClickListener;

    @Override
    public int getItemCount() {
        // Reports 0 when the list fails the not-null check, for example after setList(null), so no
        // cells are laid out.
        return ObjectUtil.checkNotNull(items) ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so an id names a slot in the list rather than a
        // particular date.
        return position;
    }

    public void setList(List<THCalendarItemModel> list) {
        // Keeps the caller's list by reference and does not notify, so call one of the adapter's
        // notify methods afterwards to redraw.
        this.items = list;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        // Null is allowed; clicks are then still tracked but no callback runs.
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // 点击回调
        holder.itemView.setOnClickListener(v -> {
            // The lambda captures the position passed to this bind, so the callback reports the
            // slot as it was when the cell was last bound.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(CalendarItemAdapter.this, v, position);
            }
            // Analytics tracking runs on each click, whether or not a listener is set.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // A position past the end of the list, or a null model, leaves the cell exactly as it was
        // last bound.
        if (ObjectUtil.checkNotNull(items) && position < items.size()) {
            THCalendarItemModel bindModel = items.get(position);
            if (bindModel != null) {
                // A zero in any date field marks a placeholder. GONE hides it and collapses its
                // space, but its slot still counts toward the position % 7 column checks below.
                if (bindModel.getYear() == 0 || bindModel.getMonth() == 0 || bindModel.getDay() == 0) {
                    holder.itemView.setVisibility(View.GONE);
                    // setOnClickListener above makes the view clickable again, so this call has to
                    // come after it to keep the hidden cell from reacting.
                    holder.itemView.setClickable(false);
                } else {
                    // 非空数据正常显示
                    holder.itemView.setVisibility(View.VISIBLE);
                    // Restores the visibility and clickability that a recycled placeholder holder
                    // may have turned off.
                    holder.itemView.setClickable(true);
                    // 当前日为今日的特殊处理
                    Calendar calendar = Calendar.getInstance();
                    // Day number as text, so day 5 shows "5"; it is replaced by the today label
                    // when the date matches.
                    String displayDate = "" + bindModel.getDay();
                    // Calendar.MONTH is zero-based, while the model's month is one-based. In March
                    // the calendar gives 2, and adding 1 makes 3 to match a model month of 3. The
                    // current date is read on every bind, so the label moves on the next redraw
                    // after midnight.
                    if (calendar.get(Calendar.YEAR) == bindModel.getYear() && calendar.get(Calendar.MONTH) + 1 == bindModel.getMonth() && calendar.get(Calendar.DAY_OF_MONTH) == bindModel.getDay()) {
                        displayDate = "今日";
                    }
                    // 设置日期数字
                    holder.dateTextView.setText(displayDate);
                    // 设置底部文字
                    holder.bottomTextView.setText(ObjectUtil.checkNotNull(bindModel.getBottomText()) ? bindModel.getBottomText() : "");
                    //设置上部文字
                    holder.topTextView.setText(ObjectUtil.checkNotNull(bindModel.getTopText()) ? bindModel.getTopText() : "");
                    // 根据状态处理
                    switch (bindModel.getStatusType()) {
                        // Each branch sets all three text colours, the item background and both
                        // spacers' visibility. Holders are recycled, so anything left unset would
                        // keep the previous date's look. SELECTED_SINGLE is one fully rounded
                        // theme-colour block with empty spacers.
                        case SELECTED_SINGLE:
                            holder.dateTextView.setTextColor(context.getResources().getColor(R.color.white100));
                            holder.topTextView.setTextColor(context.getResources().getColor(R.color.white100));
                            holder.bottomTextView.setTextColor(context.getResources().getColor(R.color.white100));
                            holder.itemLayout.setBackground(DrawableUtil.getDrawable(cornerRadius, themeColor, 0, 0));
                            holder.leftSpaceView.setVisibility(View.VISIBLE);
                            holder.rightSpaceView.setVisibility(View.VISIBLE);
                            holder.leftSpaceView.setBackground(null);
                            holder.rightSpaceView.setBackground(null);
                            break;
                        case SELECTED_START:
                            // Eight radii, an x/y pair per corner. The nonzero values sit in the
                            // first and last pairs, the mirror of endCorner, so start and end
                            // cells are rounded on opposite sides.
                            float[] startCorner = new float[]{cornerRadius, cornerRadius, 0f, 0f, 0f, 0f, cornerRadius, cornerRadius};
                            holder.dateTextView.setTextColor(context.getResources().getColor(R.color.white100));
                            holder.topTextView.setTextColor(context.getResources().getColor(R.color.white100));
                            holder.bottomTextView.setTextColor(context.getResources().getColor(R.color.white100));
                            holder.itemLayout.setBackground(DrawableUtil.getDrawable(startCorner, themeColor, 0, 0));
                            holder.leftSpaceView.setVisibility(View.VISIBLE);
                            holder.rightSpaceView.setVisibility(View.VISIBLE);
                            holder.leftSpaceView.setBackground(null);
                            holder.rightSpaceView.setBackground(null);
                            // Overrides the model's top text set above; the label only shows
                            // because this runs after that setText.
                            holder.topTextView.setText("开始");
                            break;
                        case SELECTED_END:
                            float[] endCorner = new float[]{0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f};
                            holder.dateTextView.setTextColor(context.getResources().getColor(R.color.white100));
                            holder.topTextView.setTextColor(context.getResources().getColor(R.color.white100));
                            holder.bottomTextView.setTextColor(context.getResources().getColor(R.color.white100));
                            holder.itemLayout.setBackground(DrawableUtil.getDrawable(endCorner, themeColor, 0, 0));
                            // The left spacer carries the range colour back toward the previous
                            // day. In the first column (position 0, 7, 14, ...) it is INVISIBLE,
                            // so the cell keeps its layout but shows no band past the row's left
                            // edge.
                            holder.leftSpaceView.setVisibility(position % 7 == 0 ? View.INVISIBLE : View.VISIBLE);
                            holder.rightSpaceView.setVisibility(View.VISIBLE);
                            holder.leftSpaceView.setBackgroundColor(rangeColor);
                            holder.rightSpaceView.setBackground(null);
                            holder.topTextView.setText("结束");
                            break;
                        // In-range days get the range colour on the cell and on both spacers,
                        // which joins neighbours into one band. The spacer on the outer side is
                        // hidden at a row edge: position 13 is column 6, so its right spacer is
                        // invisible.
                        case SELECTED_PERIOD:
                            holder.dateTextView.setTextColor(context.getResources().getColor(R.color.gray700));
                            holder.topTextView.setTextColor(context.getResources().getColor(R.color.red500));
                            holder.bottomTextView.setTextColor(context.getResources().getColor(R.color.gray300));
                            holder.leftSpaceView.setBackgroundColor(rangeColor);
                            holder.rightSpaceView.setBackgroundColor(rangeColor);
                            holder.itemLayout.setBackgroundColor(rangeColor);
                            holder.leftSpaceView.setVisibility(position % 7 == 0 ? View.INVISIBLE : View.VISIBLE);
                            holder.rightSpaceView.setVisibility(position % 7 == 6 ? View.INVISIBLE : View.VISIBLE);
                            break;
                        // Disabled and default cells hide both spacers with GONE, so no band
                        // appears and the spacers take no space. Their spacer backgrounds are not
                        // reset; they stay hidden until a later branch sets them.
                        case ITEM_DISABLED:
                            holder.dateTextView.setTextColor(context.getResources().getColor(R.color.gray300));
                            holder.topTextView.setTextColor(context.getResources().getColor(R.color.red200));
                            holder.bottomTextView.setTextColor(context.getResources().getColor(R.color.gray300));
                            holder.leftSpaceView.setVisibility(View.GONE);
                            holder.rightSpaceView.setVisibility(View.GONE);
                            holder.itemLayout.setBackground(null);
                            break;
                        // Start of a range whose end is already chosen. It uses the same
                        // left-rounded block as SELECTED_START, plus a range-coloured right spacer
                        // leading into the band, hidden in the last column (position % 7 == 6).
                        case SELECTED_START_WITH_END:
                            float[] startEndCorner = new float[]{cornerRadius, cornerRadius, 0f, 0f, 0f, 0f, cornerRadius, cornerRadius};
                            holder.dateTextView.setTextColor(context.getResources().getColor(R.color.white100));
                            holder.topTextView.setTextColor(context.getResources().getColor(R.color.white100));
                            holder.bottomTextView.setTextColor(context.getResources().getColor(R.color.white100));
                            holder.itemLayout.setBackground(DrawableUtil.getDrawable(startEndCorner, themeColor, 0, 0));
                            holder.leftSpaceView.setVisibility(View.VISIBLE);
                            holder.rightSpaceView.setVisibility(position % 7 == 6 ? View.INVISIBLE : View.VISIBLE);
                            holder.leftSpaceView.setBackground(null);
                            holder.rightSpaceView.setBackgroundColor(rangeColor);
                            holder.topTextView.setText("开始");
                            break;
                        // Start and end on the same day draw like SELECTED_SINGLE and differ only
                        // in the top label.
                        case SELECTED_PERIOD_SAME_DAY:
                            holder.dateTextView.setTextColor(context.getResources().getColor(R.color.white100));
                            holder.topTextView.setTextColor(context.getResources().getColor(R.color.white100));
                            holder.bottomTextView.setTextColor(context.getResources().getColor(R.color.white100));
                            holder.itemLayout.setBackground(DrawableUtil.getDrawable(cornerRadius, themeColor, 0, 0));
                            holder.leftSpaceView.setVisibility(View.VISIBLE);
                            holder.rightSpaceView.setVisibility(View.VISIBLE);
                            holder.leftSpaceView.setBackground(null);
                            holder.rightSpaceView.setBackground(null);
                            holder.topTextView.setText("始/终");
                            break;
                        // Also catches any status not listed above.
                        case ITEM_DEFAULT:
                        default:
                            holder.dateTextView.setTextColor(context.getResources().getColor(R.color.gray700));
                            holder.topTextView.setTextColor(context.getResources().getColor(R.color.red500));
                            holder.bottomTextView.setTextColor(context.getResources().getColor(R.color.gray300));
                            holder.leftSpaceView.setVisibility(View.GONE);
                            holder.rightSpaceView.setVisibility(View.GONE);
                            holder.itemLayout.setBackground(null);
                            break;
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is still
        // passed so the layout's params are resolved against it.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.uikit_tuhu_layout_calendar_item, parent, false);
        return new ItemViewHolder(inflate);
    }

    /**
     * item点击监听
     */
    public interface OnItemClickListener2 {
        /**
         * item点击回调
         *
         * @param adapter  适配器
         * @param view     当前点击的条目
         * @param position 当前点击条目位置
         */
        void onItemClick(CalendarItemAdapter adapter, View view, int position);
    }

    /**
     * 单个item的viewholder
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private THTextView topTextView;
        private THTextView dateTextView;
        private THTextView bottomTextView;
        private LinearLayout itemLayout;
        /**
         * Spacers on either side of the cell body, coloured to join range cells into a band or
         * hidden at row edges.
         */
        private View rightSpaceView;
        private View leftSpaceView;

        /**
         * Views are looked up once per holder here, so each bind reuses them instead of searching
         * the tree again.
         */
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.ll_utlci_item);
            this.topTextView = itemView.findViewById(R.id.tv_utlci_top_text);
            this.bottomTextView = itemView.findViewById(R.id.tv_utlci_bottom_text);
            this.dateTextView = itemView.findViewById(R.id.tv_utlci_date);
            this.rightSpaceView = itemView.findViewById(R.id.view_utlci_space_right);
            this.leftSpaceView = itemView.findViewById(R.id.view_utlci_space_left);
        }
    }

}
