/*
 * Shows recommended dependent items as a checklist, each row with a package name and a selection
 * icon. A tap selects an unselected row at once. Deselecting first opens a confirmation dialog on
 * the weakly held activity, and only the "是" button clears the flag. Every change is written to
 * the item model and followed by a redraw of the whole list.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.exception.Items;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.dialog.THDialogHelper;

import java.lang.ref.WeakReference;

/**
 * 异常维修项-推荐异常项子项 Adapter
 */
public class RepairRecommendDialogAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private WeakReference<Activity> activityRef;

    public RepairRecommendDialogAdapter(WeakReference<Activity> activityRef) {
        super(R.layout.business_adaptation_item_rec);
        this.activityRef = activityRef;
    }

    private void deselectItem(Items items, BaseDialog dialog) {
        // Confirm path: clear the flag, redraw, then close the dialog, in that order.
        items.setSelected(false);
        notifyDataSetChanged();
        dialog.dismiss();
    }

    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, T item) {
        if (!ObjectUtil.checkNotNull(item)) return;
        // Each item is cast to Items, so the list must hold only that type.
        Items items = (Items) item;
        // Rows with no package name hide both views and drop the click listener, so a recycled
        // holder cannot keep a listener bound to an earlier item.
        if (!ObjectUtil.checkNotNull(items) || !ObjectUtil.checkNotNull(items.getPackageName())) {
            helper.getView(R.id.item_group_name).setVisibility(View.GONE);
            helper.getView(R.id.selected_img).setVisibility(View.GONE);
            helper.getView(R.id.rec_root_item).setOnClickListener(null);
            return;
        }
        updateSelectionIcon(helper, items.isSelected());
        bindItemClick(helper, items);
        helper.setText(R.id.item_group_name, items.getPackageName());
        // Both views are shown again because an earlier bind of this holder may have hidden them
        // in the branch above.
        helper.setVisible(R.id.item_group_name, true);
        helper.setVisible(R.id.selected_img, true);
    }

    /**
     * 根据选择状态更新 UI 图标
     */
    private void updateSelectionIcon(BaseViewHolder helper, boolean temp) {
        if (temp) {
            helper.setImageResource(R.id.selected_img, R.drawable.business_adaptation_multiply_choice_selected);
        } else {
            helper.setImageResource(R.id.selected_img, R.drawable.business_adaptation_multiply_choice_unselected);
        }
    }

    /**
     * 为 itemView 加入点击事件
     */
    private void bindItemClick(BaseViewHolder helper, Items temp) {
        helper.getView(R.id.rec_root_item).setOnClickListener(view -> onItemClick(temp, view));
    }

    @SensorsDataInstrumented
    private void onItemClick(Items temp, View view) {
        if (temp.isSelected()) {
            // If the activity has already been collected, no dialog appears and the item stays
            // selected; the click is still tracked.
            if (ObjectUtil.checkNotNull(activityRef.get())) {
                THDialogHelper.showDialog(activityRef.get(), "是否取消",
                        "取消后在行驶过程中存在风险，可能会严重影响驾驶安全，请确认是否取消。",
                        "是", (dialog) -> {
                            deselectItem(temp, dialog);
                        }, "否", (dialog) -> {
                            dismissDialog(dialog);
                        });
            }
        } else {
            // Selecting needs no confirmation; the model changes and the list redraws at once.
            temp.setSelected(true);
            notifyDataSetChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
