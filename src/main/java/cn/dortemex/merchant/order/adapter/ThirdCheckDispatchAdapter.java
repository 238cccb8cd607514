/*
 * Renders a single-choice list of employees for dispatch, and the adapter itself keeps which row
 * is selected. Tapping a row selects it only when the model is both enabled and choosable, and the
 * whole list is then rebound so the previous check mark clears. In every other case the listener
 * is told why the employee cannot be picked. Callers read the choice back through
 * getSelectEmployee or getSelectPos.
 */
package cn.dortemex.merchant.order.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.checkcar.threecheck.model.QualityDispatchModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.widget.InertCheckBox;

public class ThirdCheckDispatchAdapter extends BaseQuickAdapter<QualityDispatchModel, BaseViewHolder> {

    private EmployeeSelectListener listener;

    /**
     * Adapter position of the checked row; -1 means nothing is selected, so no row matches in
     * bindEmployee.
     */
    private int selectPos = -1;

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public ThirdCheckDispatchAdapter(EmployeeSelectListener listener) {
        super(R.layout.item_batch_dispatch_employee);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, QualityDispatchModel item) {
        bindEmployee(helper, item);
    }

    protected void bindEmployee(BaseViewHolder holder, final QualityDispatchModel itemModel) {
        holder.setText(R.id.title, itemModel.getEmployeeName());
        // The checkbox is set on every bind, in both branches, because recycled holders keep the
        // checked state of the row they showed before.
        if (holder.getAdapterPosition() == selectPos) {
            ((InertCheckBox) holder.getView(R.id.cb_select)).setChecked(true);
        } else {
            ((InertCheckBox) holder.getView(R.id.cb_select)).setChecked(false);
        }
        holder.getView(R.id.ll_employee_item).setOnClickListener(view -> onEmployeeClick(itemModel, holder, view));

        holder.getView(R.id.tv_zhengshu).setVisibility(View.INVISIBLE);
        // Disabled employees stay clickable but are drawn at half opacity with their status name.
        // Enabled rows clear the status text so a recycled row shows no stale status.
        if (!itemModel.isEnable()) {
            holder.getView(R.id.status).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_employee_item).setAlpha(0.5f);
            holder.setText(R.id.status, itemModel.getStatusName());
        } else {
            holder.getView(R.id.status).setVisibility(View.INVISIBLE);
            holder.getView(R.id.ll_employee_item).setAlpha(1f);
            holder.setText(R.id.status, "");
        }

        holder.setGone(R.id.tv_time, false);
    }

    private void onEmployeeClick(QualityDispatchModel itemModel, BaseViewHolder holder, View view) {
        if (itemModel.isEnable() && itemModel.isCanChoose()) {
            selectPos = holder.getAdapterPosition();
            notifyDataSetChanged();
        } else {
            // Falls back to a fixed message when the model carries no tips text.
            if (TextUtils.isEmpty(itemModel.getTips())) {
                listener.unableSelect("该员工暂不能派工");
            } else {
                listener.unableSelect(itemModel.getTips());
            }
        }
    }

    public QualityDispatchModel getSelectEmployee() {
        return getData().get(selectPos);
    }

    public interface EmployeeSelectListener {
        void unableSelect(String tips);

        void showRepatNotice(int position);
    }
}
