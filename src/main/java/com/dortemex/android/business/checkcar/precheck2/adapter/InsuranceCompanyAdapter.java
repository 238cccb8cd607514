package com.dortemex.android.business.checkcar.precheck2.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.precheck2.model.InsuranceCompanyListModel;

/**
 * Insurance companies of the pre-check insurance dialog, one row each. The row of the company
 * whose isCheck is set shows the selection mark; the dialog keeps a single one checked.
 */
public class InsuranceCompanyAdapter extends BaseQuickAdapter<InsuranceCompanyListModel, BaseViewHolder> {

    public InsuranceCompanyAdapter() {
        super(R.layout.business_checkcar_item_insurance_company);
    }

    @Override
    protected void convert(BaseViewHolder helper, InsuranceCompanyListModel item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_insurance_company_name, item.getInsuranceCompanyName());
        helper.setGone(R.id.iv_insurance_company_check, item.isCheck());
    }
}
