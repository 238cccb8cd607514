/*
 * Builds the abnormal repair dialog list from two kinds of entries, picked by item type:
 * maintenance packages (type 0) and part groups (type 1). A maintenance row shows the package name
 * after "换", tags colored by its level, a selection icon that a tap toggles, a nested list of
 * abnormal check items and, when present, a nested list of recommended dependent items, which
 * receives the activity reference. A part row holds a nested list of parts drawn by
 * RepairExceptionQplAdapter. Each bind builds every nested list with a new adapter and a layout
 * manager that cannot scroll, so the list takes its full height inside its row.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.business.adaptation.maintenance.model.exception.Maintenances;
import com.dortemex.android.business.adaptation.maintenance.model.exception.QplParts;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import logging.Logger2;

/**
 * 异常维修项弹框 对应不同item布局 Adapter
 */
public class RepairExceptionDialogAdapter<T extends MultiItemEntity>
        extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    private static final String TAG = "RepairExceptionDialogAdapter";
    public static final int TYPE_MAINTENANCE = 0;// 异常维修项
    public static final int TYPE_QPL = 1;// 配件
    public static final int TYPE_UNUSED_2 = 2;
    public static final int TYPE_UNUSED_3 = 3;
    /**
     * Weak reference, so this adapter does not keep the activity alive; it is only passed on to
     * the recommendation list.
     */
    private WeakReference<Activity> activityRef;


    public RepairExceptionDialogAdapter(WeakReference<Activity> activityRef,
                                        List<T> data) {
        super(data);
        this.activityRef = activityRef;
        // Each entry's item type picks its layout, so entries must report 0 or 1 to have a layout
        // here.
        addItemType(TYPE_MAINTENANCE, R.layout.business_adaptation_item_repair_project);
        addItemType(TYPE_QPL, R.layout.business_adaptation_item_repair_project_qpl);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, T item) {
        if (!ObjectUtil.checkNotNull(item)) return;
        // Only Maintenances take this branch; everything else is cast to QplParts below, so the
        // data list must contain only these two classes.
        if (item instanceof Maintenances) {
            Maintenances temp = (Maintenances) item;
            helper.setText(R.id.item_group_name, "换" + temp.getPackageName());
            ViewGroup viewGroup = helper.getView(R.id.item_group_tag_layout);
            addTagViews(temp.getTags(), viewGroup, helper, temp.getLevel());
            updateSelectionIcon(helper, temp);
            bindItemClick(helper, temp);
            if (ObjectUtil.checkNotNull(temp.getAbnormalItems())) {
                RecyclerView mDesRV = helper.getView(R.id.des_list);
                // Check items use a new RepairDesDialogAdapter with its divider flag false; nested
                // scrolling is off and vertical scrolling is refused, so the outer dialog list
                // does all the scrolling.
                BaseQuickAdapter mDesAdapter = new RepairDesDialogAdapter(false);
                mDesRV.setNestedScrollingEnabled(false);
                mDesRV.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                mDesRV.setAdapter(mDesAdapter);
                mDesAdapter.setNewData(temp.getAbnormalItems());
            }
            // Recommendations show only when both the dependent item and its item list are
            // non-null; otherwise the block is set GONE, so a recycled row drops an earlier
            // entry's recommendations.
            if (ObjectUtil.checkNotNull(temp.getDependItem()) && ObjectUtil.checkNotNull(temp.getDependItem().getItems())) {
                helper.setVisible(R.id.rec_project_layout,true);
                RecyclerView mRecRVParent = helper.getView(R.id.rec_list_parent);
                BaseQuickAdapter mRecAdapterParent = new RepairRecommendParentDialogAdapter(activityRef);
                mRecRVParent.setNestedScrollingEnabled(false);
                mRecRVParent.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                mRecRVParent.setAdapter(mRecAdapterParent);
                mRecAdapterParent.setNewData(temp.getDependItem().getItems());
            }
            else {
                helper.getView(R.id.rec_project_layout).setVisibility(View.GONE);
            }
        } else {
            QplParts tmpQpl = (QplParts) item;
            // A null part list hides both the list and its title; any non-null list, even an empty
            // one, shows them.
            if (ObjectUtil.checkNotNull(tmpQpl.getList())) {
                RecyclerView qPListRv = helper.getView(R.id.qpl_List);
                BaseQuickAdapter tmpQplAdapter = new RepairExceptionQplAdapter(tmpQpl.getList());
                qPListRv.setNestedScrollingEnabled(false);
                qPListRv.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                qPListRv.setAdapter(tmpQplAdapter);
                tmpQplAdapter.setNewData(tmpQpl.getList());
                helper.setVisible(R.id.qpl_List, true);
                helper.setVisible(R.id.qpl_title, true);
            }
            else {
                helper.getView(R.id.qpl_List).setVisibility(View.GONE);
                helper.getView(R.id.qpl_title).setVisibility(View.GONE);
            }
        }

    }

    /**
     * 添加 TAG view
     */
    private void addTagViews(List<MaintenanceTag> tags, ViewGroup viewGroup, BaseViewHolder helper, String level) {
        if (tags != null && !tags.isEmpty()) {
            viewGroup.setVisibility(View.VISIBLE);
            // Old tag views are removed first because the holder is recycled; without this, tags
            // from earlier binds would pile up. Null or empty tags hide the container and add
            // nothing.
            viewGroup.removeAllViews();
        } else {
            viewGroup.setVisibility(View.GONE);
            return;
        }
        String tagName;
        String tagColor;
        // One LayoutParams, with a 10 px right margin and vertical centering, is shared by every
        // tag view this loop creates.
        LinearLayout.LayoutParams tagViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagViewLayoutParams.setMargins(0, 0, 10, 0);
        tagViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        for (int j = 0; j < tags.size(); j++) {
            MaintenanceTag maintenanceTag = tags.get(j);
            tagName = maintenanceTag.getTag();
            tagColor = maintenanceTag.getTagColor();
            TextView tagView = new TextView(helper.itemView.getContext());
            tagView.setText(tagName);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tagView.setTextColor(Color.parseColor("#FFFFFF"));
            tagView.setBackgroundResource(R.drawable.business_adaptation_baoyang_tag_bg);

            GradientDrawable myGrad_tmp = (GradientDrawable) tagView.getBackground();
            if (ObjectUtil.checkNotNull(myGrad_tmp)) {
                // mutate gives this tag its own drawable state, so recoloring it leaves other
                // views that use the same background resource unchanged.
                myGrad_tmp = (GradientDrawable) myGrad_tmp.mutate();
                // Level is matched ignoring case: Urgency and Suggest each set a fixed fill and a
                // zero-width stroke. Any other level, null included, keeps the resource's own
                // colors.
                if ("Urgency".equalsIgnoreCase(level)) {
                    myGrad_tmp.setStroke(0, Color.parseColor("#FFFFFF"));
                    myGrad_tmp.setColor(Color.parseColor("#D93B30"));
                } else if ("Suggest".equalsIgnoreCase(level)) {
                    myGrad_tmp.setStroke(0, Color.parseColor("#FFFFFF"));
                    myGrad_tmp.setColor(Color.parseColor("#FE9859"));
                }
            }
            // Horizontal padding is 4 dp converted to pixels; vertical padding is 1 raw pixel.
            tagView.setPadding(DensityUtils2.dip2px(4.0F), 1, DensityUtils2.dip2px(4.0F), 1);
            tagView.setLayoutParams(tagViewLayoutParams);
            viewGroup.addView(tagView);
        }
    }

    /**
     * 根据选择状态更新 UI 图标
     */
    private void updateSelectionIcon(BaseViewHolder helper, Maintenances temp) {
        // The icon follows isSelected on every bind, so a toggle followed by a full refresh shows
        // the new state.
        if (temp.isSelected()) {
            Logger2.e(TAG, "radioOrMultipleChoiceLogic：选中" + temp.isSelected());
            helper.setImageResource(R.id.selected_img, R.drawable.business_adaptation_multiply_choice_selected);
        } else {
            Logger2.e(TAG, "radioOrMultipleChoiceLogic：取消" + temp.isSelected());
            helper.setImageResource(R.id.selected_img, R.drawable.business_adaptation_multiply_choice_unselected);
        }
    }

    /**
     * 为 itemView 加入点击事件
     */
    private void bindItemClick(BaseViewHolder helper, Maintenances temp) {
        // The lambda captures this bound model object, so a click toggles that exact item.
        helper.getView(R.id.project_select_item).setOnClickListener(view -> onItemClick(temp, view));
    }

    @SensorsDataInstrumented
    private void onItemClick(Maintenances temp, View view) {
        Logger2.e(TAG, "点击：" + temp.isSelected());
        // The toggle writes into the model, then redraws every row, which also rebuilds each row's
        // nested lists; tracking runs last.
        temp.setSelected(!temp.isSelected());
        notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
