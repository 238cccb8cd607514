/*
 * Binds one month's brand points ranking rows. Each row shows the rank, the points total and a
 * name chosen by owner type, and the employee-name column is shown only when an employee is logged
 * in.
 */
package com.dortemex.android.business.employee.exchange_gifts.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.exchange_gifts.model.OwnerBalance;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.service.THServiceManager;

public class BrandIntegralRandkingOfMonthAdapter extends BaseQuickAdapter<OwnerBalance, BaseViewHolder> {

    private boolean isEmployeeLogin;

    /**
     * Login state is read once here; if the service is not registered, it stays false and employee
     * names are hidden.
     */
    public BrandIntegralRandkingOfMonthAdapter() {
        super(R.layout.item_shop_brand_integral_ranking);
        IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
        if (service != null) {
            isEmployeeLogin = service.isEmployeeLogin();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, OwnerBalance item) {
        if (isEmployeeLogin) {
            helper.setText(R.id.tv_employee_name,
                !TextUtils.isEmpty(item.getOwnerName()) ? item.getOwnerName() : "--");
            helper.getView(R.id.tv_employee_name).setVisibility(View.VISIBLE);
        } else {
            helper.setText(R.id.tv_employee_name, "--");
            helper.getView(R.id.tv_employee_name).setVisibility(View.GONE);
        }
        // Concatenating with "" turns rank and total into text before binding.
        helper.setText(R.id.tv_ranking, "" + item.getRank());
        helper.setText(R.id.tv_total, "" + item.getAdjustmentSum());
        // Rows owned by a shop show the owner name in the main column; all others show the shop
        // name.
        if ("Shop".equals(item.getOwnType())) {
            helper.setText(R.id.tv_name, item.getOwnerName());
        } else {
            helper.setText(R.id.tv_name, item.getShopName());
        }
    }
}
