/*
 * Lists orders for batch installation. Each row shows the order number, numbered service items,
 * assigned technician and laborer names, a selection checkbox, and a shade with a reason when the
 * order carries a message. The screen reads the selection back through getSelectOrderNo and
 * isCanInstall, which scan getData and the models' select flags.
 */
package com.dortemex.android.business.order.detail.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.employee.Employee;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.OrderInstallItem;
import com.dortemex.android.business.order.detail.model.OrderRecordModel;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

public class TireOrderBatchInstallAdapter extends BaseQuickAdapter<OrderInstallItem, BaseViewHolder> {


    /**
     * The row layout is passed in by the caller and must contain every view id bound in convert.
     */
    public TireOrderBatchInstallAdapter(int layoutResId, List<OrderInstallItem> data) {
        super(layoutResId, data);
    }

    /**
     * Names from technicians, then laborers, are joined with 、, skipping empty names and trimming
     * the final separator; both lists must be non-null. Names A and an empty one plus B give A、B.
     */
    private String joinTechnicianNames(List<Employee> employees, List<Employee> laborers) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < employees.size(); i++) {
            if (!TextUtils.isEmpty(employees.get(i).getEmployeeName())) {
                buffer.append(employees.get(i).getEmployeeName());
                buffer.append("、");
            }
        }
        for (int i = 0; i < laborers.size(); i++) {
            if (!TextUtils.isEmpty(laborers.get(i).getEmployeeName())) {
                buffer.append(laborers.get(i).getEmployeeName());
                buffer.append("、");
            }
        }
        String result = buffer.toString();
        if (!TextUtils.isEmpty(result) && result.endsWith("、")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Numbers follow list positions, not shown items, so names X, empty, Y give 1.X and 3.Y on two
     * lines; a null list or all-empty names yields the fixed placeholder text.
     */
    private String buildServiceText(List<OrderRecordModel> lists) {
        StringBuilder buffer = new StringBuilder();
        if (ObjectUtil.checkNotNull(lists)) {
            for (int i = 0; i < lists.size(); i++) {
                if (!TextUtils.isEmpty(lists.get(i).getName())) {
                    if (TextUtils.isEmpty(buffer)) {
                        buffer.append(i + 1);
                        buffer.append(".");
                        buffer.append(lists.get(i).getName());
                    } else {
                        buffer.append("\n");
                        buffer.append(i + 1);
                        buffer.append(".");
                        buffer.append(lists.get(i).getName());
                    }
                }
            }
        }
        if (TextUtils.isEmpty(buffer)) {
            buffer.append("无服务项目");
        }
        return buffer.toString();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderInstallItem model) {

        baseViewHolder.setText(R.id.tv_orderNo, model.getOrderNo());

        baseViewHolder.setText(R.id.tv_service, buildServiceText(model.getOrderServiceLists()));
        baseViewHolder.setText(R.id.tv_tech, joinTechnicianNames(model.getTechnicians(), model.getLaborerIds()));
        // Both checkbox states are set so a recycled row never shows another order's selection.
        if (model.isSelect()) {
            ((ImageView) baseViewHolder.getView(R.id.iv_select)).setImageResource(R.drawable.business_base_check_box_checked);
        } else {
            ((ImageView) baseViewHolder.getView(R.id.iv_select)).setImageResource(R.drawable.business_base_check_box_unchecked);

        }

        // The order number, card, employee picker and report views each register child clicks for
        // the screen's item child click listener.
        baseViewHolder.addOnClickListener(R.id.tv_orderNo);
        baseViewHolder.addOnClickListener(R.id.cardview);
        baseViewHolder.addOnClickListener(R.id.ll_select_employee);

        baseViewHolder.addOnClickListener(R.id.tv_report);

        // getMsg must be non-null. An empty message enables the card and employee picker and hides
        // the reason and shade, while any message disables both and shows the reason text over a
        // shade.
        if (model.getMsg().isEmpty()) {
            baseViewHolder.getView(R.id.cardview).setEnabled(true);
            baseViewHolder.getView(R.id.ll_select_employee).setEnabled(true);
            baseViewHolder.getView(R.id.ll_reason).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.view_shade).setVisibility(View.GONE);
        } else {
            baseViewHolder.getView(R.id.cardview).setEnabled(false);
            baseViewHolder.getView(R.id.ll_select_employee).setEnabled(false);
            baseViewHolder.getView(R.id.ll_reason).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.view_shade).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_reason, model.getReason());
        }
    }

    /**
     * Returns the selected order numbers, each followed by a comma, so selecting A1 and B2 gives
     * A1,B2, and no selection gives an empty string.
     */
    public String getSelectOrderNo() {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isSelect()) {
                buffer.append(getData().get(i).getOrderNo());
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    /**
     * True only when at least one order is selected and every selected order has one or more
     * technicians. Laborers are not counted, and getTechnicians must be non-null for selected
     * orders.
     */
    public boolean isCanInstall() {
        int selectCount = 0;
        int selectHaveEmpCount = 0;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isSelect()) {
                selectCount++;
                if(getData().get(i).getTechnicians().size()>0){
                    selectHaveEmpCount++;
                }
            }
        }
        if(selectCount != 0 && (selectCount == selectHaveEmpCount) ){
            return true;
        }else {
            return false;
        }

    }
}
