/*
 * Binds two kinds of item into the same radio-style row. WorkTypeModel entries have a single
 * checked row, chosen by a shared ClickPosition. RoleMode entries use each item's own checked
 * flag, so several can be checked at once. Items of any other type get nothing set. Checked and
 * unchecked rows differ in icon and name color, applied through the two state helpers.
 */
package cn.dortemex.merchant.shop.adapter;

import android.view.View;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.model.RoleMode;
import cn.dortemex.merchant.shop.model.WorkTypeInfo;
import cn.dortemex.merchant.shop.model.WorkTypeModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.thbase.lanhu.model.ClickPosition;

import java.util.List;

public class EmployeeJobRoleAdapter <T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public EmployeeJobRoleAdapter() {
        super(R.layout.item_shop_employee_job_role);
    }

    public ClickPosition getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(ClickPosition clickPosition) {
        this.clickPosition = clickPosition;
    }

    ClickPosition clickPosition;

    private boolean multipleChoice = false;

    public void isMultipleChoice (boolean boo) {
        multipleChoice = boo;
    }

    @Override
    public void setNewData(List<T> data) {
        super.setNewData(data);
    }

    @Override
    public List<T> getData() {
        return super.getData();
    }

    /**
     * 选中的状态
     */
    private void setCheckedState(BaseViewHolder helper) {
        helper.setImageResource(R.id.iv_state, R.drawable.icon_radio_checked);
        helper.setTextColor(R.id.tv_name, helper.getConvertView().getResources().getColor(R.color.seltextColor));
    }

    /**
     * 未选中的状态
     */
    private void setUncheckedState(BaseViewHolder helper) {
        helper.setImageResource(R.id.iv_state, R.drawable.icon_radio_unchecked);
        helper.setTextColor(R.id.tv_name, helper.getConvertView().getResources().getColor(R.color.unseltextColor2));
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {

        if (item instanceof WorkTypeModel) {
            WorkTypeModel workTypeModel = (WorkTypeModel) item;
            helper.setText(R.id.tv_name, workTypeModel.getName());
            // 点选
            if (clickPosition != null && clickPosition.getPosition()==helper.getLayoutPosition()-getHeaderLayoutCount()) {
                setCheckedState(helper);
            } else {
                setUncheckedState(helper);
            }
            //若该部门下有工种,将工种table显示
            if (ObjectUtil.checkNotNull(workTypeModel.getWorkTypes())) {
                helper.getView(R.id.shop_iv_work_type).setVisibility(View.VISIBLE);
                // Shows the name of the first checked work type and stops. Each unchecked type
                // before it hides the text, so if none is checked the text ends up hidden.
                for (WorkTypeInfo info : workTypeModel.getWorkTypes()) {
                    TextView tvWorkType = (TextView) helper.getView(R.id.shop_tv_work_type);

                    if (info.getChecked()) {
                        tvWorkType.setText(info.getName());
                        tvWorkType.setVisibility(View.VISIBLE);
                        break;
                    }

                    tvWorkType.setVisibility(View.GONE);
                }

            } else {
                // Both views are hidden explicitly because rows are recycled.
                helper.getView(R.id.shop_iv_work_type).setVisibility(View.GONE);
                helper.getView(R.id.shop_tv_work_type).setVisibility(View.GONE);
            }
        } else if (item instanceof RoleMode) {

            RoleMode roleModel = (RoleMode) item;
            helper.setText(R.id.tv_name, roleModel.getName());


            // 多选
            Boolean isCheckFlag = roleModel.isChecked();
            // The flag is a boxed Boolean, and null counts as unchecked.
            if (isCheckFlag != null && isCheckFlag) {
                setCheckedState(helper);
            } else {
                setUncheckedState(helper);
            }
        }
    }


}
