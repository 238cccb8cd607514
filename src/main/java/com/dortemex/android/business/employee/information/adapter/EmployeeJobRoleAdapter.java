/*
 * Renders a single-choice list for two kinds of item, work-type models and roles, each as a name
 * with a radio icon. Work-type rows take their checked state from a shared PositionModel compared
 * with their data index, and also show the first checked sub-type, formatted by app channel. Role
 * rows take it from the role's own checked flag. Any other item type is bound with nothing set.
 */
package com.dortemex.android.business.employee.information.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.model.RoleMode;
import com.dortemex.android.business.employee.information.model.WorkTypeInfo;
import com.dortemex.android.business.employee.information.model.WorkTypeModel;
import com.dortemex.android.business.employee.initConfig.AppConfig;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

// 员工工作类型
public class EmployeeJobRoleAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * May stay null; work-type rows are then all drawn unchecked.
     */
    PositionModel clickPosition;

    public EmployeeJobRoleAdapter() {
        super(R.layout.item_shop_employee_job_role);
    }

    /**
     * Checked and unchecked styles set both the radio icon and the name color, so each bind
     * overwrites whatever a recycled view showed.
     */
    private void showChecked(BaseViewHolder helper) {
        helper.setImageResource(R.id.iv_state, R.drawable.business_base_icon_radio_checked);
        helper.setTextColor(R.id.tv_name, helper.getConvertView().getResources().getColor(R.color.seltextColor));
    }

    private void showUnchecked(BaseViewHolder helper) {
        helper.setImageResource(R.id.iv_state, R.drawable.business_base_icon_radio_unchecked);
        helper.setTextColor(R.id.tv_name, helper.getConvertView().getResources().getColor(R.color.unseltextColor2));
    }

    @Override
    protected void convert(final BaseViewHolder helper, T item) {
        if (item instanceof WorkTypeModel) {
            WorkTypeModel model = (WorkTypeModel) item;
            helper.setText(R.id.tv_name, model.getName());
            if (null != clickPosition) {
                // Subtracts the header count to get a data index: with one header, the row at
                // layout position 3 is data index 2 and is checked when the stored position is 2.
                if (clickPosition.getPosition() == helper.getLayoutPosition() - getHeaderLayoutCount()) {
                    showChecked(helper);
                } else {
                    showUnchecked(helper);
                }
            } else {
                showUnchecked(helper);
            }
            // The label ends up visible only if some entry is checked, and it shows the first
            // checked one. Each unchecked entry before it hides the label, and the loop returns at
            // the first checked one. A null or empty list hides the icon and label.
            if (ObjectUtil.checkNotNull(model.getWorkTypes())) {
                // The icon is shown whenever the list check passes, even if no entry is checked
                // and the label ends up hidden.
                helper.getView(R.id.shop_iv_work_type).setVisibility(View.VISIBLE);
                for (WorkTypeInfo workTypeInfo : model.getWorkTypes()) {
                    TextView shopTvWorkType = helper.getView(R.id.shop_tv_work_type);
                    if (workTypeInfo.getChecked()) {
                        // Channel 0 shows only the sub-type name, channel 1 adds its level as
                        // "name(level)"; any other channel leaves the text as it was but still
                        // makes it visible.
                        switch (AppConfig.getInstance().getAppChannel()) {
                            case 0:
                                shopTvWorkType.setText(workTypeInfo.getName());
                                break;
                            case 1:
                                shopTvWorkType.setText(String.format("%s(%s)", workTypeInfo.getName(),
                                        workTypeInfo.getLevelName()));
                                break;
                            default:
                                break;
                        }
                        shopTvWorkType.setVisibility(View.VISIBLE);
                        // Returning ends convert; nothing else in this branch runs after the loop,
                        // so the remaining entries are simply not visited.
                        return;
                    } else {
                        shopTvWorkType.setVisibility(View.GONE);
                    }
                }
            } else {
                helper.getView(R.id.shop_iv_work_type).setVisibility(View.GONE);
                helper.getView(R.id.shop_tv_work_type).setVisibility(View.GONE);
            }
        } else if (item instanceof RoleMode) {
            helper.setText(R.id.tv_name, ((RoleMode) item).getName());
            // The flag is a Boolean that may be null, which counts as unchecked.
            Boolean checked = ((RoleMode) item).isChecked();
            if (null != checked && checked) {
                showChecked(helper);
            } else {
                showUnchecked(helper);
            }
        }
    }

    private boolean multipleChoice = false;

    @NonNull
    @Override
    public List<T> getData() {
        return super.getData();
    }

    public PositionModel getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(PositionModel clickPosition) {
        this.clickPosition = clickPosition;
    }

    public void isMultipleChoice(boolean isMultipleChoice) {
        multipleChoice = isMultipleChoice;
    }

    @Override
    public void setNewData(@Nullable List<T> dataList) {
        super.setNewData(dataList);
    }
}
