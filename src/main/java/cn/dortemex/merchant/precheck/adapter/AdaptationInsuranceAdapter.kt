/*
 * Binds insurance company rows. convert casts each list item to InsuranceCompanyListModel, and
 * bindCompanyName writes the company name into the row's name view.
 */
package cn.dortemex.merchant.precheck.adapter

import cn.dortemex.merchant.R
import cn.dortemex.merchant.precheck.model.InsuranceCompanyListModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AdaptationInsuranceAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.adaptation_item_insurance_company) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        // Items must be InsuranceCompanyListModel or null, because any other type makes this cast
        // throw.
        val insuranceCompanyListModel = item as InsuranceCompanyListModel?
        bindCompanyName(helper, insuranceCompanyListModel)
    }

    protected fun bindCompanyName(helper: BaseViewHolder, model: InsuranceCompanyListModel?) {
        if (model != null) {
            helper.setText(R.id.item_insurance_company_name, model!!.insuranceCompanyName)
        }
    }

}
