/*
 * Full-screen popup for filtering tasks by a start/end time range and by items picked in two
 * three-column grids: a type grid filled by the caller and a fixed grid of two tags. Selection
 * lives in each TaskTypeModel's select flag, which item clicks toggle and getTags collects across
 * both lists. The start-time, end-time and confirm buttons all go to one caller-supplied listener,
 * so the caller tells them apart by view, pushes chosen times back through setStartTime/setEndTime
 * and reads the result through the getters. setTypes has to run before getTags or
 * setSelectFilters, because both iterate the type list it stores.
 */
package com.dortemex.android.business.shop.task.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.task.adapter.TaskFilterAdapter;
import com.dortemex.android.business.shop.task.model.TaskTypeModel;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

import decoration.GridSpacingItemDecoration;
import logging.Logger2;

public class TaskFilterPopup extends PopupWindow {
    private QMUIRoundButton startTimeButton;

    private QMUIRoundButton endTimeButton;

    /**
     * Caller-supplied types; null until setTypes runs.
     */
    private List<TaskTypeModel> taskTypes;

    private TaskFilterAdapter taskTypeAdapter;

    /**
     * Fixed tag entries built in the constructor; their select flags hold the tag selection.
     */
    private List<TaskTypeModel> tagList;

    private TaskFilterAdapter tagAdapter;

    /**
     * An empty string means no time chosen; the button then shows its placeholder label.
     */
    private String startTime = "";

    private String endTime = "";

    private Activity activity;

    private LinearLayout timeFilterLayout;

    /**
     * Builds the view tree and wires every listener; onClickListener is shared by the start-time,
     * end-time and confirm buttons, so it must distinguish them by the clicked view.
     */
    public TaskFilterPopup(Activity activity, View.OnClickListener onClickListener) {
        super(activity);
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_task_filtter, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, a background drawable and outside-touchable together let the window take key
        // events and receive touches outside its bounds.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setOutsideTouchable(true);
        setTouchable(true);
        // Clicking the ll_bg view only dismisses the popup; selections and times are kept.
        contentView.findViewById(R.id.ll_bg).setOnClickListener(v -> onBackgroundClick(v));
        timeFilterLayout = contentView.findViewById(R.id.ll_filter_time);
        startTimeButton = contentView.findViewById(R.id.bt_start_time);
        endTimeButton = contentView.findViewById(R.id.bt_end_time);
        RecyclerView taskTypeRecyclerView = contentView.findViewById(R.id.recyclerView_type);
        RecyclerView tagRecyclerView = contentView.findViewById(R.id.recyclerView_attr);
        QMUIRoundButton resetButton = contentView.findViewById(R.id.btn_reset);
        QMUIRoundButton confirmButton = contentView.findViewById(R.id.btn_confirm);
        startTimeButton.setOnClickListener(onClickListener);
        endTimeButton.setOnClickListener(onClickListener);
        taskTypeAdapter = new TaskFilterAdapter();
        // taskTypes has not been set yet here; setTypes later replaces the adapter data with the
        // real list.
        taskTypeAdapter.setNewData(taskTypes);
        taskTypeAdapter.setOnItemClickListener((adapter, view, i) -> onTaskTypeClick(adapter, view, i));
        // Vertical scrolling is disabled, so the grid does not scroll on its own.
        taskTypeRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // 12 dp of spacing between the three columns, converted to pixels.
        taskTypeRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils2.dip2px(12f), false));
        taskTypeRecyclerView.setAdapter(taskTypeAdapter);

        tagList = new ArrayList<>();
        tagList.add(new TaskTypeModel("紧急"));
        tagList.add(new TaskTypeModel("超时"));
        tagAdapter = new TaskFilterAdapter();
        tagAdapter.setOnItemClickListener(((adapter, view, i) -> onTagClick(adapter, view, i)));
        tagAdapter.setNewData(tagList);
        tagRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        tagRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils2.dip2px(12f), false));
        tagRecyclerView.setAdapter(tagAdapter);
        // Reset clears both times and every selection but leaves the popup open.
        resetButton.setOnClickListener(v -> onResetClick(v));
        confirmButton.setOnClickListener(onClickListener);
    }

    @SensorsDataInstrumented
    private void onBackgroundClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onTaskTypeClick(BaseQuickAdapter adapter, View view, int i) {
        // Flips only the clicked item's flag, so several types can be selected at once, then
        // redraws the whole grid.
        taskTypeAdapter.getData().get(i).setSelect(!taskTypeAdapter.getData().get(i).isSelect());
        taskTypeAdapter.notifyDataSetChanged();
    }

    private void onTagClick(BaseQuickAdapter adapter, View view, int i) {
        tagAdapter.getData().get(i).setSelect(!tagAdapter.getData().get(i).isSelect());
        tagAdapter.notifyDataSetChanged();
    }

    @SensorsDataInstrumented
    private void onResetClick(View v) {
        // A null type list clears every selection; showWarn is false so no toast can appear.
        setSelectFilters("", "", null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Returns a new list with selected types first, then selected tags, each in list order; e.g.
     * types A, B, C with B selected and the second tag selected gives [B, second tag]. Needs
     * setTypes to have been called.
     */
    public List<TaskTypeModel> getTags() {
        List<TaskTypeModel> selectTags = new ArrayList<>();
        for (int i = 0; i < taskTypes.size(); i++) {
            if (taskTypes.get(i).isSelect()) {
                selectTags.add(taskTypes.get(i));
            }
        }

        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).isSelect()) {
                selectTags.add(tagList.get(i));
            }
        }
        return selectTags;
    }

    /**
     * With showWarn, an end that sorts before the current start shows a toast and keeps the old
     * end. The check is String.compareTo, so times must share one fixed-width format to order
     * correctly; e.g. end "09:15" against start "10:30" compares below zero and is rejected.
     * endTime must be non-null whenever showWarn is true and a start is set.
     */
    public void setEndTime(String endTime, boolean showWarn) {
        if (showWarn && !TextUtils.isEmpty(startTime) && endTime.compareTo(startTime) < 0) {
            ToastUtil2.getInstance().showCenterToast(activity, "结束时间不能小于开始时间");
            return;
        }
        this.endTime = endTime;
        // A non-empty value is shown in the filled-text color; an empty one restores the
        // placeholder label and its color.
        if (!TextUtils.isEmpty(endTime)) {
            endTimeButton.setText(endTime);
            endTimeButton.setTextColor(Color.parseColor("#27313E"));
        } else {
            endTimeButton.setText("结束时间");
            endTimeButton.setTextColor(Color.parseColor("#A3AAB4"));
        }
    }


    /**
     * Restores a saved filter: an item is selected exactly when its secondary classification
     * appears in types, both times are set without the order check, and both grids redraw.
     */
    public void setSelectFilters(String start, String end, List<String> types) {
        if (types == null) {
            types = new ArrayList<>();
        }
        for (int i = 0; i < taskTypes.size(); i++) {
            if (types.contains(taskTypes.get(i).getSecondaryClassification())) {
                Logger2.e(i + "被选中");
                taskTypes.get(i).setSelect(true);
            } else {
                Logger2.e(i + "未被选中");
                taskTypes.get(i).setSelect(false);
            }
        }
        for (int i = 0; i < tagList.size(); i++) {
            if (types.contains(tagList.get(i).getSecondaryClassification())) {
                tagList.get(i).setSelect(true);
            } else {
                tagList.get(i).setSelect(false);
            }
        }
        setStartTime(start, false);
        setEndTime(end, false);
        taskTypeAdapter.notifyDataSetChanged();
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Mirrors setEndTime: with showWarn, a start that sorts after the current end shows a toast
     * and keeps the old start; otherwise the value is stored and the button shows it or the
     * placeholder.
     */
    public void setStartTime(String startTime, boolean showWarn) {
        if (showWarn && !TextUtils.isEmpty(endTime) && startTime.compareTo(endTime) > 0) {
            ToastUtil2.getInstance().showCenterToast(activity, "开始时间不能大于结束时间");
            return;
        }
        this.startTime = startTime;
        if (!TextUtils.isEmpty(startTime)) {
            startTimeButton.setText(startTime);
            startTimeButton.setTextColor(Color.parseColor("#27313E"));
        } else {
            startTimeButton.setText("开始时间");
            startTimeButton.setTextColor(Color.parseColor("#A3AAB4"));
        }
    }


    public void setTimeDisplay(boolean display) {
        timeFilterLayout.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the list used by getTags and setSelectFilters and shows it in the type grid.
     */
    public void setTypes(List<TaskTypeModel> taskTypes) {
        this.taskTypes = taskTypes;
        taskTypeAdapter.setNewData(taskTypes);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
