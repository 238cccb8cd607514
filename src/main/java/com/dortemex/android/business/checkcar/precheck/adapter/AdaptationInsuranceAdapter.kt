/*
 * Binds insurance company rows in the list. Each row shows only the model's company name. A null
 * model skips binding, so the recycled view keeps whatever text it held before.
 */
package com.dortemex.android.business.checkcar.precheck.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck.model.InsuranceCompanyListModel

/**
 * 类功能描述: 保险公司
 */
class AdaptationInsuranceAdapter : BaseQuickAdapter<InsuranceCompanyListModel, BaseViewHolder>(R.layout.adaptation_item_insurance_company) {
    override fun convert(helper: BaseViewHolder, model: InsuranceCompanyListModel?) {
        model?.apply {
            helper.setText(R.id.item_insurance_company_name, insuranceCompanyName)
        }
    }
}
