/*
 * Binds a list of insurance company models to rows of item_insurance_company, showing each
 * company's name.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.InsuranceCompanyListModel;

import java.util.List;

public class InsuranceAdapter extends BaseQuickAdapter<InsuranceCompanyListModel, BaseViewHolder> {
    public InsuranceAdapter(@Nullable List<InsuranceCompanyListModel> data) {
        super(R.layout.item_insurance_company, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InsuranceCompanyListModel item) {
        // The name is passed as is, with no empty-string fallback like the other adapters use.
        helper.setText(R.id.item_insurance_company_name, item.getInsuranceCompanyName());
    }
}
