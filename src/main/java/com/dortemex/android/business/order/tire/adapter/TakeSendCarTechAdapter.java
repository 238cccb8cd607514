/*
 * Lists technicians for on-site car pickup as a single choice, checking the row whose adapter
 * position equals selectPos. Rows for non-editable employees get a half-transparent white
 * background. The first tag, if any, is shown as a rounded label colored from the item's color
 * string. Reserve and verified badges are always hidden here.
 */
package com.dortemex.android.business.order.tire.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIColorHelper;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.tire.model.DispatchEmploee;
import com.dortemex.android.business.order.tire.model.DispatchEmployeeTags;
import com.dortemex.android.lib.widget.InertCheckBox;

/**
 * 描述:上门接车多人商务Adapter
 */
public class TakeSendCarTechAdapter extends BaseQuickAdapter<DispatchEmploee, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is checked before any caller sets a choice.
     */
    private int selectPos = 0;

    public TakeSendCarTechAdapter() {
        super(R.layout.item_arrive_batch_dispatch_employee);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, DispatchEmploee item) {
        baseViewHolder.setText(R.id.tv_name, item.getEmployeeName());

        InertCheckBox checkBox = baseViewHolder.getView(R.id.cb_select);
        // Selection follows row position, not item identity, so it stays on the same index if the
        // data list changes.
        checkBox.setChecked(selectPos == baseViewHolder.getAdapterPosition());

        baseViewHolder.setGone(R.id.iv_metal, false);

        if (item.isEditable()) {
            baseViewHolder.setBackgroundColor(R.id.ll_employee_item, ContextCompat.getColor(mContext, R.color.th_color_white));
        } else {
            int color = QMUIColorHelper.setColorAlpha(ContextCompat.getColor(mContext, R.color.th_color_white), 0.5f);
            baseViewHolder.setBackgroundColor(R.id.ll_employee_item, color);
        }

        baseViewHolder.setGone(R.id.btn_reserve, false);
        baseViewHolder.setGone(R.id.btn_verified, false);

        // Only the first tag is shown; the cast requires the list's elements to be
        // DispatchEmployeeTags.
        if (item.getTags() != null && item.getTags().size() != 0) {
            baseViewHolder.setText(R.id.tv_tag, ((DispatchEmployeeTags) item.getTags().get(0)).getName());
            int color;
            try {
                // Any exception from parsing the color string, such as a malformed value, falls
                // back to the light green resource, so a bad color never breaks the row.
                color = Color.parseColor(item.getColor());
            } catch (Exception e) {
                color = ContextCompat.getColor(mContext, R.color.th_color_light_green);
                e.printStackTrace();
            }
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            // A radius far larger than the label's half height gives fully rounded ends.
            drawable.setCornerRadius(360);
            ((TextView) baseViewHolder.getView(R.id.tv_tag)).setBackground(drawable);
            baseViewHolder.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the tag's space, so names line up across rows.
            baseViewHolder.getView(R.id.tv_tag).setVisibility(View.INVISIBLE);
        }
        baseViewHolder.setText(R.id.tv_time, item.getWorkStatusName());

    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}
