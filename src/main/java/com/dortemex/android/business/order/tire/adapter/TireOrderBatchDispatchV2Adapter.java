/*
 * Lists employees for batch dispatch as a multiple choice. Each checkbox mirrors the item's own
 * checked flag, and getCheckedNum counts those flags across the data. Each row also shows an
 * optional medal image, major, reserve and verified badges, the first tag and the last off-duty
 * time. Non-editable rows are dimmed to half-transparent white. The list passed to the constructor
 * is held by BaseQuickAdapter as its data.
 */
package com.dortemex.android.business.order.tire.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIColorHelper;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.tire.model.DispatchEmploee;
import com.dortemex.android.business.order.tire.model.DispatchEmployeeTags;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.widget.InertCheckBox;

import java.util.List;

public class TireOrderBatchDispatchV2Adapter extends BaseQuickAdapter<DispatchEmploee, BaseViewHolder> {

    /**
     * Compared with each item's employee id rather than a row index; it stays -1 until
     * setMajorTechPos is called.
     */
    private int majorTechPos = -1;

    public TireOrderBatchDispatchV2Adapter(List<DispatchEmploee> data) {
        super(R.layout.item_arrive_batch_dispatch_employee, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DispatchEmploee item) {
        baseViewHolder.setText(R.id.tv_name, item.getEmployeeName());
        // Formatted with %s, so employee id 1024 shows as (id:1024).
        baseViewHolder.setText(R.id.tv_id, String.format("(id:%s)", item.getEmployeeId()));

        InertCheckBox checkBox = baseViewHolder.getView(R.id.cb_select);
        checkBox.setChecked(item.isChecked());
        if (TextUtils.isEmpty(item.getMedalUrl())) {
            baseViewHolder.setGone(R.id.iv_metal, false);
        } else {
            baseViewHolder.setGone(R.id.iv_metal, true);
            ImageView iv_metal = baseViewHolder.getView(R.id.iv_metal);
            // The medal is loaded only while the view carries no tag; a view whose tag is already
            // set keeps its current image.
            if (iv_metal.getTag() == null)
                ImageLoaderUtils.INSTANCE.displayIcon(iv_metal, item.getMedalUrl());
        }
        if (item.isEditable()) {
            baseViewHolder.setBackgroundColor(R.id.ll_employee_item, ContextCompat.getColor(mContext, R.color.th_color_white));
        } else {
            int color = QMUIColorHelper.setColorAlpha(ContextCompat.getColor(mContext, R.color.th_color_white) , 0.5f);
            baseViewHolder.setBackgroundColor(R.id.ll_employee_item, color);
        }
        // btn_major shows only when the stored value equals this employee's id; for example, 57
        // marks the employee whose id is 57.
        baseViewHolder.setGone(R.id.btn_major, majorTechPos == item.getEmployeeId());
        baseViewHolder.setGone(R.id.btn_reserve, item.isReserveTech());
        baseViewHolder.setGone(R.id.btn_verified, item.isVerified());
        // Only the first tag is shown, and INVISIBLE keeps its space when there are none.
        if (item.getTags() != null && item.getTags().size() != 0) {
            baseViewHolder.setText(R.id.tv_tag, ((DispatchEmployeeTags) item.getTags().get(0)).getName());
            baseViewHolder.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.tv_tag).setVisibility(View.INVISIBLE);
        }
        baseViewHolder.setText(R.id.tv_time, "最近下工时间：" + (TextUtils.isEmpty(item.getOffDutyTime()) ? "--" : item.getOffDutyTime()));

    }

    /**
     * Null entries are skipped, and an empty data list gives 0.
     */
    public int getCheckedNum() {
        int num = 0;
        for (DispatchEmploee employee : getData()) {

            if (employee != null && employee.isChecked()) {
                num++;
            }
        }
        return num;
    }

    public int getMajorTechPos() {
        return majorTechPos;
    }

    public void setMajorTechPos(int majorTechPos) {
        this.majorTechPos = majorTechPos;
    }

}
