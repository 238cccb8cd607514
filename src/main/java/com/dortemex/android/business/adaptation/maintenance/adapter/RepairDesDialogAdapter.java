/*
 * Lists abnormal check items, one per row, each with a check-item label and its display name and
 * an abnormal-problem label with its combined options, and a divider above every row but the
 * first.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.exception.AbnormalItems;
import com.dortemex.android.lib.util.ObjectUtil;

/**
 * 换XX 同级展示的头布局
 */
public class RepairDesDialogAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private boolean dividerEnabled;

    public RepairDesDialogAdapter(boolean dividerEnabled) {
        super(R.layout.business_adaptation_item_des);
        this.dividerEnabled = dividerEnabled;
    }

    // 第一项不显示分割线
    private void updateDivider(BaseViewHolder holder) {
        // Other rows set the divider back to VISIBLE because a recycled holder may still have GONE
        // from an earlier bind at position 0.
        if (holder.getLayoutPosition() == 0) {
            holder.getView(R.id.des_divider).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.des_divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, T item) {
        if (!ObjectUtil.checkNotNull(item)) return;
        updateDivider(helper);
        // Every non-null item is cast to AbnormalItems, so the list must hold only that type,
        // whatever T is.
        AbnormalItems temp = (AbnormalItems) item;
        helper.setText(R.id.content_des_key, "检查项目：");
        helper.setText(R.id.content_des_value, temp.getDisplayName());
        helper.setText(R.id.content_exception_key, "异常问题：");
        helper.setText(R.id.content_exception_value, temp.getOptionsCombine());
    }
}
