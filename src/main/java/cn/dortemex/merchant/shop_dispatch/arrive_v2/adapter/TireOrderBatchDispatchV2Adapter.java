/*
 * Binds each DispatchEmploee to a row of the batch-dispatch employee layout: name, id, checkbox
 * state, medal icon, badges, first tag and last off-duty time. The adapter holds one extra piece
 * of state, majorTechPos. Callers set and read it, and it decides which row shows the major badge.
 * A change only shows on rows that are bound again afterwards. getCheckedNum scans the current
 * data to count the selected rows.
 */
package cn.dortemex.merchant.shop_dispatch.arrive_v2.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive_v2.model.DispatchEmploee;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIColorHelper;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.widget.InertCheckBox;

import java.util.List;

public class TireOrderBatchDispatchV2Adapter extends BaseQuickAdapter<DispatchEmploee, BaseViewHolder> {

    //主技师
    private int majorTechPos = -1;

    public TireOrderBatchDispatchV2Adapter(List<DispatchEmploee> list) {
        super(R.layout.item_arrive_batch_dispatch_employee, list);
    }

    public int getMajorTechPos() {
        return majorTechPos;
    }

    public void setMajorTechPos(int majorTechPos) {
        this.majorTechPos = majorTechPos;
    }

    @Override
    protected void convert(BaseViewHolder holder, DispatchEmploee employee) {
        bindEmployeeItem(holder, employee);
    }

    /**
     * 绑定员工item
     */
    protected void bindEmployeeItem(BaseViewHolder holder, DispatchEmploee item) {
        holder.setText(R.id.tv_name, item.getEmployeeName())
                .setText(R.id.tv_id, String.format("(id:%s)", item.getEmployeeId()));
        InertCheckBox cbSelect = holder.getView(R.id.cb_select);
        cbSelect.setChecked(item.isChecked());
        if (TextUtils.isEmpty(item.getMedalUrl())) {
            // setGone with false hides the view as GONE, so an employee without a medal URL frees
            // the icon's space.
            holder.setGone(R.id.iv_metal, false);
        } else {
            holder.setGone(R.id.iv_metal, true);
            ImageView ivMetal = holder.getView(R.id.iv_metal);
            // The icon is only requested while the ImageView has no tag; a view that already
            // carries one is left as it is.
            if (ivMetal.getTag() == null)
                ImageLoaderUtils.INSTANCE.displayIcon(ivMetal, item.getMedalUrl());
        }

        if (item.isEditable()) {
            //正常显示
            holder.setBackgroundColor(R.id.ll_employee_item, ContextCompat.getColor(mContext, R.color.th_color_white));
        } else {
            //半透明
            holder.setBackgroundColor(R.id.ll_employee_item, QMUIColorHelper.setColorAlpha(ContextCompat.getColor(mContext, R.color.th_color_white), 0.5f));
        }

        // Each badge is visible only when its condition is true. The major badge shows when the
        // employee id equals majorTechPos, and the reserve and verified badges follow the item's
        // flags.
        holder.setGone(R.id.btn_major, majorTechPos == item.getEmployeeId())
                .setGone(R.id.btn_reserve, item.isReserveTech())
                .setGone(R.id.btn_verified, item.isVerified());

        if (item.getTags() == null || item.getTags().size() == 0) {
            // INVISIBLE rather than GONE keeps the tag's space in the layout; only the first tag
            // is ever shown.
            holder.getView(R.id.tv_tag).setVisibility(View.INVISIBLE);
        } else {
            holder.setText(R.id.tv_tag, item.getTags().get(0).getName());
            holder.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
        }

        holder.setText(R.id.tv_time, "最近下工时间：" + (TextUtils.isEmpty(item.getOffDutyTime()) ? "--" : item.getOffDutyTime()));
    }

    /**
     * 获得选中的技师数量
     */
    public int getCheckedNum() {
        int num = 0;
        for (DispatchEmploee item : getData()) {
            // Null entries are skipped, and an empty list returns 0.
            if (item != null && item.isChecked()) {
                num++;
            }
        }
        return num;
    }
}
