/*
 * Shows one name, value and change row per item for the current month. The row at the position
 * held by the shared ClickPosition gets a highlighted colour set, and every other row gets the
 * normal set. Whoever changes the selector's position must refresh the adapter before the
 * highlight moves.
 */
package cn.dortemex.merchant.employee.performance.adapter;

import android.text.TextUtils;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.performance.model.CurrentMonthItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.thbase.lanhu.model.ClickPosition;

public class CurrentMonthAdapter extends BaseQuickAdapter {

    /**
     * Shared with the owner, which updates the selected position. It is read on every bind and
     * never changed here.
     */
    ClickPosition selector;

    public CurrentMonthAdapter(ClickPosition selector) {
        super(R.layout.item_employee_performance_current_month);
        this.selector = selector;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (CurrentMonthItem) item);
    }

    protected void bindItem(BaseViewHolder holder, CurrentMonthItem item) {
        holder.setText(R.id.tv_module,item.getModuleName());
        // Shows an empty value when the server sends the literal text "null".
        if(!"null".equals(item.getModuleValue())){
            holder.setText(R.id.tv_module_value,item.getModuleValue());
        } else {
            holder.setText(R.id.tv_module_value,"");
        }
        // With no change text, the change view is hidden, so the row keeps only the name and
        // value.
        if (TextUtils.isEmpty(item.getModuleChange())) {
            holder.setGone(R.id.tv_module_change, false);
        } else {
            holder.setGone(R.id.tv_module_change, true);
            holder.setText(R.id.tv_module_change,item.getModuleChange());
        }

        // The selected position is compared with the holder's layout position. A match uses the
        // clicked colours for all three texts, and other rows get the default colours.
        if (selector.getPosition() == holder.getLayoutPosition()) {
            holder.setTextColor(R.id.tv_module, holder.getConvertView().getResources().getColor(R.color.button_bg_unEnabled));
            holder.setTextColor(R.id.tv_module_value, holder.getConvertView().getResources().getColor(R.color.th_color_gray));
            holder.setTextColor(R.id.tv_module_change, holder.getConvertView().getResources().getColor(R.color.text_money_clicked));
        } else {
            holder.setTextColor(R.id.tv_module, holder.getConvertView().getResources().getColor(R.color.text_non_editable_color));
            holder.setTextColor(R.id.tv_module_value, holder.getConvertView().getResources().getColor(R.color.text_label_color));
            holder.setTextColor(R.id.tv_module_change, holder.getConvertView().getResources().getColor(R.color.th_color_light_orange));
        }
    }
}
